/*
 * Offers three ways into the reader, and all of them end in one map of route arguments passed to
 * ComicReaderNav.INSTANCE. The chapter-entity overload always opens at position 0, while the
 * history overload resumes at the saved page. The branch comes from the chapter's branchName, or
 * from a fixed default when a history record has no chapter.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.navigation.NavController

import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.HistoryDetail

fun NavController.navigateToComicReader(
    comicUrl: String,
    chapter: ChapterEntity,
    offlineMode: Boolean
) {
    navigateToComicReader(
        comicId = chapter.storyId,
        comicSource = chapter.comicSource,
        chapterId = chapter.id,
        chapterUrl = chapter.webUrl,
        comicUrl = comicUrl,
        positionHistory = 0,
        offlineMode = offlineMode,
        branch = chapter.branchName()
    )
}

fun NavController.navigateToComicReader(
    comicId: Long,
    comicSource: String,
    chapterId: Long,
    chapterUrl: String,
    comicUrl: String,
    positionHistory: Int = 0,
    offlineMode: Boolean,
    branch: String
) {
    ComicReaderNav.INSTANCE.navigate(
        this,
        mapOf(
            "comic_id" to comicId,
            "comic_source" to comicSource,
            "chapter_id" to chapterId,
            "position_history" to positionHistory,
            "offline_mode" to offlineMode,
            "chapter_url" to chapterUrl,
            "comic_url" to comicUrl,
            "branch" to branch
        )
    )
}

/**
 * Returns without navigating when the history record has no comic. A missing chapter falls back to
 * the placeholder URL "Unknown" and the default branch, while the chapter id still comes from the
 * history entry.
 */
fun NavController.navigateToComicReader(historyDetail: HistoryDetail, offlineMode: Boolean) {
    val comic = historyDetail.comic ?: return
    navigateToComicReader(
        comicId = comic.id,
        comicSource = comic.comicSource,
        chapterId = historyDetail.history.chapterId,
        chapterUrl = historyDetail.chapter?.webUrl ?: "Unknown",
        comicUrl = comic.webUrl,
        positionHistory = historyDetail.history.currentPage,
        offlineMode = offlineMode,
        branch = historyDetail.chapter?.branchName() ?: "Tiếng Việt"
    )
}
