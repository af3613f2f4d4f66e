/*
 * Loading precedes the first emission, NoData means an empty history, and Success carries the
 * per-comic entries.
 */
package com.gartevik.ecomic.ui.feature.history

import com.gartevik.ecomic.model.entities.HistoryDetail

sealed interface HistoryUiState {
    data object Loading : HistoryUiState
    data object NoData : HistoryUiState
    data class Success(val historyDetailList: List<HistoryDetail>) : HistoryUiState
}
