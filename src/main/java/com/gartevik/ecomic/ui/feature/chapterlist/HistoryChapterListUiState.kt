/*
 * Models the reading history load as Loading, Fail with a message, or Success carrying the history
 * list.
 */
package com.gartevik.ecomic.ui.feature.chapterlist

import androidx.compose.runtime.Stable
import com.gartevik.ecomic.model.entities.HistoryDetail

sealed interface HistoryChapterListUiState {
    data object Loading : HistoryChapterListUiState
    data class Fail(val error: String) : HistoryChapterListUiState
    @Stable
    data class Success(
        val historyDetails: List<HistoryDetail>,
    ) : HistoryChapterListUiState
}
