/*
 * Moves the reader one chapter forward or back. Offline, the target is picked by its position in
 * listChapters. Online, it comes from the current chapter's next or previous link; a missing or
 * invalid link launches findNextOrPrevOnlineChapter instead, and navigation stops. A found target
 * loads through loadChapterDetails inside the AdManager interstitial callback.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import com.gartevik.ecomic.ads.AdManager

fun ComicReaderScreenViewModel.nextOrPrevChapter(isNext: Boolean) {
    val current = currentChapter ?: return

    val (nextOrPrevId, nextOrPrevUrl) = if (offlineMode) {
        val chapters = listChapters.value
        val currentIndex = chapters.indexOfLast { it.id == chapterId }

        if (currentIndex == -1) {
            Pair(null, null)
        } else {
            // The next chapter is the entry before the current one in the list
            val targetIndex = if (isNext) currentIndex - 1 else currentIndex + 1
            // Example: with the current chapter at index 3, next gives 2 and previous gives 4; at
            // index 0, next falls outside the list, so nothing loads.
            if (targetIndex in chapters.indices) {
                Pair(chapters[targetIndex].id, chapters[targetIndex].webUrl)
            } else {
                Pair(null, null)
            }
        }
    } else {
        val nextOrPrev = if (isNext) current.nextChapter else current.previousChapter

        if (nextOrPrev == null || !nextOrPrev.isValid()) {

            launchIO {
                findNextOrPrevOnlineChapter(isNext)
            }

            Pair(null, null)
        } else {
            Pair(nextOrPrev.chapterId, nextOrPrev.webUrl)
        }
    }

    if (nextOrPrevId == null || nextOrPrevUrl == null) return

    AdManager.showInterstitial(null) {
        loadChapterDetails(
            chapterId = nextOrPrevId,
            url = nextOrPrevUrl
        )
    }
}
