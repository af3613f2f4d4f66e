/*
 * Turns the observed reading history into screen state, keeping one entry per comic. It also
 * deletes a comic's history and confirms the deletion with a snackbar.
 */
package com.gartevik.ecomic.ui.feature.history

import androidx.lifecycle.viewModelScope
import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.extensions.string
import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.data.repository.ReadingRepository
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.ui.app.SnackbarManager
import com.gartevik.ecomic.ui.base.BaseViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class HistoryScreenViewModel(
    val readingRepository: ReadingRepository,
) : BaseViewModel() {
    val historyUiState: StateFlow<HistoryUiState> =
        readingRepository.observerAllHistoryDetailList().mapNotNull { historyDetails ->
            withIOContext {
                // An empty list becomes NoData, but a list whose entries all lack a comic becomes
                // Success with an empty list.
                if (historyDetails.isEmpty()) {
                    HistoryUiState.NoData
                } else {
                    val historyDetailModels = ArrayList<HistoryDetail>()
                    val tempIds = HashSet<Long>()
                    // Keep only the first entry per comic, skipping entries without a comic
                    historyDetails.forEach { historyDetail ->
                        val comic = historyDetail.comic
                        // The first entry for each comic id in list order wins, for example ids 5,
                        // 7, 5 keep only the first 5 and the 7. Which entry survives therefore
                        // depends on the repository's ordering.
                        if (comic != null && comic.id !in tempIds) {
                            tempIds.add(comic.id)
                            historyDetailModels.add(historyDetail)
                        }
                    }
                    HistoryUiState.Success(historyDetailModels)
                }
            }
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(2),
            HistoryUiState.Loading,
        )

    fun removeHistory(historyDetail: HistoryDetail) {
        viewModelScope.launch {
            // Entries without a comic are ignored silently, with no removal and no snackbar.
            val comic = historyDetail.comic ?: return@launch
            // The comic id comes from the history record, not from comic.id.
            readingRepository.removeHistory(comic.comicSource, historyDetail.history.comicId)
            val message = string(R.string.delete_history, comic.title)
            // This is reached only after the removal call returns, so a failing removal shows no
            // message.
            SnackbarManager.sendMessage(message)
        }
    }
}
