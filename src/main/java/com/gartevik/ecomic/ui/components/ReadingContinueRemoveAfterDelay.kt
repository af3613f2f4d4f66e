/*
 * Waits 200 ms and then passes the current item to onRemove, but only if showState is false when
 * invoked.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.MutableState
import com.gartevik.ecomic.model.entities.HistoryDetail
import kotlinx.coroutines.delay

class ReadingContinueRemoveAfterDelay(
    private val onRemove: (HistoryDetail) -> Unit,
    private val showState: MutableState<Boolean>,
    private val currentItemState: MutableState<HistoryDetail>
) {
    suspend operator fun invoke() {
        // showState is checked once, before the delay. currentItemState is read after it, so an
        // item swapped in during the wait is the one removed.
        if (!showState.value) {
            delay(200L)
            onRemove(currentItemState.value)
        }
    }
}
