/*
 * Loads the comic and the requested chapter, then updates reading history, merges images or novel
 * text, fetches the next chapter if needed and publishes a Success state. The Success state is
 * built last because it reads comicImages and novelContents after the merges.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import com.gartevik.ecomic.common.isValid
import com.gartevik.ecomic.common.takePositive

internal suspend fun ComicReaderScreenViewModel.fetchAndProcessChapterDetail() {
    // Load comic
    comic = args.run {
        comicRepository.getComic(comicId, comicSource)
    }

    // Load chapter detail
    val chapter = chapterRepository.getChapterDetail(
        comicId = args.comicId,
        comicSource = args.comicSource,
        chapterId = chapterId,
        chapterUrl = chapterUrl,
        loadContent = true,
        loadChapterDetail = true,
        offlineMode = offlineMode
    )
    // A missing chapter ends the load early, and NoDataFound is shown only when chapterUrl is
    // valid. Otherwise the current UI state stays as it was.
    if (chapter == null) {
        if (chapterUrl.isValid()) _comicReaderUiState.value = ComicReaderUiState.NoDataFound
        return
    }
    currentChapter = chapter

    // Update history reading
    chapterUrl = chapter.webUrl
    updateHistoryReading(chapter.id)

    // merge images
    if (isComic()) {
        mergeComicImages(
            offlineMode = offlineMode,
            chapterId = chapter.id,
            newImages = chapter.images
        )
        // Downloading starts from the first image, and first() throws if the merged list is empty.
        downloadPageIfNeeded(comicImages.first())
    }

    // merge novel contents
    if (isNovel()) mergeNovelContents(chapter)

    // load next chapter
    fetchNextChapterIfNeeded(chapter)

    // Update ui state
    _comicReaderUiState.value = ComicReaderUiState.Success(
        isComicReader = isComic(),
        isShowGuideline = isShowGuideline(),
        comicTitle = comic?.title ?: "",
        chapterTitle = chapter.title,
        pageIndex = if (isComic()) "${positionHistory.takePositive()}/${chapter.images.size}" else "",
        comicImages = comicImages,
        novelContents = novelContents,
        scrollUiState = ScrollUiState.ScrollTo(positionHistory, smooth = true)
    )
    hideSystemUiControllerWithDelay()
}
