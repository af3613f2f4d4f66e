/*
 * Opens the reader destination from a chapter entity, from explicit ids and URLs, or from a
 * reading-history record. The two convenience overloads fill in the full argument set, then call
 * the overload that passes every value to ReaderNav as a named path argument.
 */
package com.gartevik.ecomic.ui.feature.reader

import androidx.navigation.NavController
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.ui.base.BaseNavigation

fun NavController.navigateToReader(
    comicUrl: String,
    chapter: ChapterEntity,
    isOfflineMode: Boolean,
) {
    // Passes 0 as the position history, so a chapter opened this way carries no saved page.
    navigateToReader(
        comicId = chapter.storyId,
        comicSource = chapter.comicSource,
        chapterId = chapter.id,
        chapterUrl = chapter.webUrl,
        comicUrl = comicUrl,
        positionHistory = 0,
        isOfflineMode = isOfflineMode,
        branch = chapter.branchName()
    )
}


fun NavController.navigateToReader(
    comicId: Long,
    comicSource: String,
    chapterId: Long,
    chapterUrl: String,
    comicUrl: String,
    positionHistory: Int,
    isOfflineMode: Boolean,
    branch: String
) {
    // The keys are the argument names the reader reads back, such as comic_source in ReaderRoute.
    ReaderNav.INSTANCE.navigate(
        this,
        pathArgs = mapOf(
            "comic_id" to comicId,
            "comic_source" to comicSource,
            "chapter_id" to chapterId,
            "position_history" to positionHistory,
            "offline_mode" to isOfflineMode,
            "chapter_url" to chapterUrl,
            "comic_url" to comicUrl,
            "branch" to branch
        )
    )
}

fun NavController.navigateToReader(
    historyDetail: HistoryDetail,
    isOfflineMode: Boolean,
) {

    val comic = historyDetail.comic
    val history = historyDetail.history

    // With no comic the call does nothing. With one, a missing chapter falls back to the literal
    // URL Unknown and a fixed branch name, and the page comes from the history.
    if (comic != null) {
        navigateToReader(
            comicId = comic.id,
            comicSource = comic.comicSource,
            chapterId = history.chapterId,
            chapterUrl = historyDetail.chapter?.webUrl ?: "Unknown",
            comicUrl = comic.webUrl,
            positionHistory = history.currentPage,
            isOfflineMode = isOfflineMode,
            branch = historyDetail.chapter?.branchName() ?: "Tiếng Việt"
        )
    }
}
