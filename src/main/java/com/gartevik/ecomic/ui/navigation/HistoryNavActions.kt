/*
 * Packs two history-screen actions into one untyped three-argument function, chosen by classId: 0
 * opens a comic's chapter list and any other value opens the reader. Arguments are cast to the
 * types each action needs, so a wrong type throws ClassCastException when the function is called.
 * When the reader route asks to open the reader, the history entry is handed back through saved
 * state instead of a new reader being pushed.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.ui.feature.chapterlist.navigateToChapterList
import com.gartevik.ecomic.ui.feature.reader.ReaderNav
import com.gartevik.ecomic.ui.feature.reader.navigateToReader

class HistoryNavActions(
    private val navController: NavHostController,
    private val classId: Int,
) : (Any?, Any?, Any?) -> Unit {

    // classId selects which navigation action this instance performs
    override fun invoke(p0: Any?, p1: Any?, p2: Any?) {
        when (classId) {
            0 -> openChapterList(navController, p0 as Long, p1 as String, p2 as String)
            else -> openReader(navController, p0 as HistoryDetail, p1 as Boolean, p2 as String)
        }
    }

    private fun openChapterList(navHostController: NavHostController, id: Long, webUrl: String, comicSource: String) {
        // Passes "Unknown" in the fourth slot, where the reader's chapter-list action passes a
        // branch name.
        navHostController.navigateToChapterList(id, webUrl, comicSource, "Unknown")
    }

    private fun openReader(navHostController: NavHostController, historyDetail: HistoryDetail, offlineMode: Boolean, fromRouter: String) {
        if (fromRouter == ReaderNav.INSTANCE.routeName) {
            // Coming back to an open reader: hand the selection over through its saved state
            val comic: ComicEntity? = historyDetail.comic
            if (comic != null) {
                val previousBackStackEntry: NavBackStackEntry? = navHostController.previousBackStackEntry
                val savedStateHandle: SavedStateHandle? = previousBackStackEntry?.savedStateHandle
                if (savedStateHandle != null) {
                    // These keys go into the previous back-stack entry, which the pop below
                    // returns to; chapter and page come from the history record, so the saved page
                    // is restored.
                    savedStateHandle.set("comic_id", comic.id)
                    savedStateHandle.set("comic_source", comic.comicSource)
                    savedStateHandle.set("chapter_id", historyDetail.history.chapterId)
                    savedStateHandle.set("comic_url", comic.webUrl)
                    val chapter: ChapterEntity? = historyDetail.chapter
                    // A history entry may have no chapter, so the URL falls back to "Unknown" and
                    // the branch to the fixed default below.
                    savedStateHandle.set("chapter_url", chapter?.webUrl ?: "Unknown")
                    savedStateHandle.set("position_history", historyDetail.history.currentPage)
                    savedStateHandle.set("offline_mode", offlineMode)
                    savedStateHandle.set("branch", chapter?.branchName() ?: "Ti\u1ebfng Vi\u1ec7t")
                }
            }
            // The pop runs even when the comic or the saved state is null, so the user still goes
            // back, just with no new selection.
            navHostController.popBackStack()
            return
        }
        navHostController.navigateToReader(historyDetail, offlineMode)
    }
}
