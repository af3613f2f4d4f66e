package com.gartevik.ecomic.ui.feature.reader

import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import timber.log.Timber

/**
 * Saves the reading progress of [chapterDetail] for [comic] when the current page differs
 * from the last recorded `currentIndex` and `checkThreshold()` does not hold.
 *
 * `currentIndex` is moved to the current page before saving, so the same page is not saved twice.
 * A failure while saving is logged and otherwise ignored.
 */
suspend fun BaseReaderScreenViewModel.updateHistoryToDB(
    chapterDetail: ChapterDetailEntity,
    comic: ComicEntity
) {
    val chapterId = chapterDetail.id
    // The page and total are read once so that the check, the log line and the save all use the
    // same numbers.
    val currentPage: Int = this.currentPage
    val totalPage: Int = this.totalPage

    if (currentIndex == currentPage || checkThreshold()) return

    // This is set before the save, so a save that fails is not retried until the page changes.
    currentIndex = currentPage

    Timber.d("updateHistoryToDB() chapterId: $chapterId - totalPage: $totalPage - currentPage: $currentPage")
    try {
        readingRepository.updateProgressHistory(chapterId, currentPage, totalPage, comic)
    } catch (e: Exception) {
        Timber.w(e, "Failed to update progress history")
    }
}
