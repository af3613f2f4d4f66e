/*
 * Lists the one-off events the chapter list screen acts on: opening the reader from a chapter or
 * from a history entry, showing or hiding the delete dialog, going back and opening billing.
 */
package com.gartevik.ecomic.ui.feature.chapterlist

import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.HistoryDetail

sealed interface ChapterListScreenEvents {
    data class NavigateToComicReader(
        val comicUrl: String,
        val chapter: ChapterEntity,
        val offlineMode: Boolean,
        val fromRoute: String
    ) : ChapterListScreenEvents

    /**
     * Carries a HistoryDetail in place of a chapter, so the reader is opened from a saved history
     * entry.
     */
    data class NavigateToComicReaderFromHistory(
        val historyDetail: HistoryDetail,
        val offlineMode: Boolean,
        val fromRoute: String
    ) : ChapterListScreenEvents

    data object ShowDialogConfirmDelete : ChapterListScreenEvents
    data object HideDialogConfirmDelete : ChapterListScreenEvents
    data object NavigateBack : ChapterListScreenEvents
    data object NavigationToBilling : ChapterListScreenEvents
}
