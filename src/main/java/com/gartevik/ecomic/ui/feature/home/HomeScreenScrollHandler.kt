/*
 * Expansion of the continue-reading button is debounced through two shared state holders. One
 * keeps the pending expand job, and the other keeps the expanded flag.
 */
package com.gartevik.ecomic.ui.feature.home

import androidx.compose.runtime.MutableState
import com.gartevik.ecomic.ui.components.ScrollDirection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Collapses the continue-reading button while scrolling and expands it 500 ms after scrolling stops.
fun handleScrollDirection(direction: ScrollDirection, coroutineScope: CoroutineScope, expandContinueReadingJob: MutableState<Job?>, isExpandContinueReading: MutableState<Boolean>) {
    // Cancelling first means only the newest IDLE event can expand the button. Scrolling again
    // within 500 ms stops a pending expand.
    expandContinueReadingJob.value?.cancel()
    when (direction) {
        ScrollDirection.IDLE -> {
            expandContinueReadingJob.value = coroutineScope.launch(Dispatchers.IO) {
                delay(500)
                isExpandContinueReading.value = true
            }
        }
        else -> { isExpandContinueReading.value = false }
    }
}
