/*
 * Actions from the chapter-list screen: going back, deleting a chapter through a confirm or cancel
 * dialog, picking a branch and filtering by keyword.
 */
package com.gartevik.ecomic.ui.feature.chapterlist

import com.gartevik.ecomic.model.entities.ChapterEntity

sealed interface ChapterListScreenActions {
    /**
     * UI and Dialog only group the names, since each nested action implements
     * ChapterListScreenActions directly, so a when must match the concrete types.
     */
    interface UI: ChapterListScreenActions {
        data object OnBackClick : ChapterListScreenActions


        data class OnDeleteClick(val chapter: ChapterEntity) : ChapterListScreenActions

        data class OnBranchSelect(val branch: String): ChapterListScreenActions
        data class OnFilterChapters(val keyword: String): ChapterListScreenActions
    }
    interface Dialog: ChapterListScreenActions {
        data object OnCancelDeleteClick : ChapterListScreenActions
        data object OnConfirmDeleteClick : ChapterListScreenActions
    }
}
