/*
 * Packs three reader-screen actions into one untyped four-argument function, chosen by classId: 0
 * opens a chapter in the reader, 1 opens the chapter list and any other value opens comic detail.
 * Each argument is cast to the type its action expects, so a wrong type throws ClassCastException.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.ui.feature.chapterlist.navigateToChapterList
import com.gartevik.ecomic.ui.feature.comicdetail.navigateToComicDetail
import com.gartevik.ecomic.ui.feature.reader.ReaderNav
import com.gartevik.ecomic.ui.feature.reader.navigateToReader

class ReaderNavActions(
    private val navController: NavHostController,
    private val classId: Int,
) : (Any?, Any?, Any?, Any?) -> Unit {

    // classId selects which navigation action this instance performs
    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?) {
        when (classId) {
            0 -> openReader(navController, p0 as String, p1 as ChapterEntity, p2 as Boolean, p3 as String)
            1 -> openChapterList(navController, p0 as Long, p1 as String, p2 as String, p3 as String)
            else -> openComicDetail(navController, p0 as Long, p1 as String, p2 as String, p3 as Boolean)
        }
    }

    private fun openReader(navHostController: NavHostController, comicUrl: String, chapter: ChapterEntity, offlineMode: Boolean, fromRouter: String) {
        // A request from the reader route writes the chosen chapter into the previous entry's
        // saved state and pops, going back to that entry instead of stacking a second reader.
        if (fromRouter == ReaderNav.INSTANCE.routeName) {
            // Coming back to an open reader: hand the selection over through its saved state
            val previousBackStackEntry: NavBackStackEntry? = navHostController.previousBackStackEntry
            val savedStateHandle: SavedStateHandle? = previousBackStackEntry?.savedStateHandle
            if (savedStateHandle != null) {
                savedStateHandle.set("comic_id", chapter.storyId)
                savedStateHandle.set("comic_source", chapter.comicSource)
                savedStateHandle.set("chapter_id", chapter.id)
                savedStateHandle.set("comic_url", comicUrl)
                savedStateHandle.set("chapter_url", chapter.webUrl)
                // A freshly picked chapter has no saved page, so the position is reset to 0.
                savedStateHandle.set("position_history", 0)
                savedStateHandle.set("offline_mode", offlineMode)
                savedStateHandle.set("branch", chapter.branchName())
            }
            navHostController.popBackStack()
            return
        }
        navHostController.navigateToReader(comicUrl, chapter, offlineMode)
    }

    private fun openChapterList(navHostController: NavHostController, id: Long, webUrl: String, comicSource: String, branch: String) {
        // Passes the reader's route name as fromRouter, the value that openReader checks to choose
        // between popping back and pushing.
        navHostController.navigateToChapterList(id, webUrl, comicSource, branch, fromRouter = ReaderNav.INSTANCE.routeName)
    }

    private fun openComicDetail(navHostController: NavHostController, id: Long, webUrl: String, comicSource: String, backWhenDownload: Boolean) {
        var navOptions: NavOptions? = null
        // With backWhenDownload, popUpTo removes the reader pattern inclusively without saving
        // state, so detail replaces the reader; otherwise navOptions stays null and detail is
        // pushed on top.
        if (backWhenDownload) {
            val builder = NavOptions.Builder()
            builder.setPopUpTo(ReaderNav.INSTANCE.routePattern, true, false)
            navOptions = builder.build()
        }
        navHostController.navigateToComicDetail(id, webUrl, comicSource, navOptions = navOptions)
    }
}
