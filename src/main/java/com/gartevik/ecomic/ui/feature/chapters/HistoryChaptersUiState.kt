/*
 * Models the chapter-history screen as exactly one of three states: loading, a list of history
 * details, or a failure message.
 */
package com.gartevik.ecomic.ui.feature.chapters

import androidx.compose.runtime.Stable
import com.gartevik.ecomic.model.entities.HistoryDetail

sealed interface HistoryChaptersUiState {
    data object Loading : HistoryChaptersUiState
    @Stable
    data class Success(
        val historyDetails: List<HistoryDetail>
    ) : HistoryChaptersUiState

    data class Fail(val error: String) : HistoryChaptersUiState
}
