/*
 * Repeatedly sets the bottom bar offset to minus its height, reports both bar offsets, then calls
 * autoScroll on the list, all inside one coroutine. The job is stored in shared state, so each
 * start replaces the previous loop.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import com.gartevik.ecomic.ui.base.autoScroll

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class AutoScrollStarter(
    private val autoScrollScope: CoroutineScope,
    private val jobAutoScroll: MutableState<Job?>,
    private val isAutoScrollEnable: Boolean?,
    private val bottomBarHeightPx: Float,
    private val onScrollOffsetChanged: (Float, Float, Float, Float?) -> Unit,
    private val lazyListState: LazyListState,
    private val scrollSpeeds: Float?,
    private val disableAutoScroll: () -> Unit,
    private val bottomBarOffsetHeightYPx: MutableFloatState,
    private val topBarOffsetHeightYPx: MutableFloatState,
) {
    fun start() {
        // Cancelling first leaves at most one loop running through this job holder.
        jobAutoScroll.value?.cancel()
        jobAutoScroll.value = autoScrollScope.launch {
            // The flag is fixed at construction, so a true value keeps looping until the job is
            // cancelled.
            while (isAutoScrollEnable == true) {
                // A bar height of 150f px gives an offset of -150f.
                bottomBarOffsetHeightYPx.floatValue = -bottomBarHeightPx
                onScrollOffsetChanged(
                    topBarOffsetHeightYPx.floatValue,
                    0f,
                    bottomBarOffsetHeightYPx.floatValue,
                    0f
                )
                autoScroll(
                    stateScroll = lazyListState, 
                    scrollOffset = scrollSpeeds ?: 1f,
                    disableAutoScroll = disableAutoScroll
                )
            }
        }
    }
}
