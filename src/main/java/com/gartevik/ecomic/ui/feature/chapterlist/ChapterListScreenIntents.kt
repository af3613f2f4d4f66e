/*
 * Groups the user actions on the chapter list screen into screen actions under UI and
 * delete-dialog answers under Dialog.
 */
package com.gartevik.ecomic.ui.feature.chapterlist

import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.HistoryDetail

sealed interface ChapterListScreenIntents {

    /**
     * The members are grouped here only by name, because each one implements
     * ChapterListScreenIntents directly and not UI; a check against UI alone matches none of them.
     */
    sealed interface UI : ChapterListScreenIntents {

        data object BackClicked : ChapterListScreenIntents

        data class DeleteClicked(val chapter: ChapterEntity) : ChapterListScreenIntents

        /**
         * historyDetail is nullable, so a click is possible when no history entry is present.
         */
        data class ReadingChapterClicked(
            val chapter: ChapterEntity,
            val historyDetail: HistoryDetail?
        ) : ChapterListScreenIntents

        data object SubscriptionClicked : ChapterListScreenIntents

        data class BranchSelected(val branch: String) : ChapterListScreenIntents

        data class FilterChapters(val keyword: String) : ChapterListScreenIntents

    }

    sealed interface Dialog : ChapterListScreenIntents {

        data object ConfirmDeleteClicked : ChapterListScreenIntents

        data object CancelDeleteClicked : ChapterListScreenIntents

    }
}
