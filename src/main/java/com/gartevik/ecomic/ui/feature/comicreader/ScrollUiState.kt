/*
 * Describes a requested scroll: none, a jump to a position, or back to the start.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.runtime.Immutable

@Immutable
sealed interface ScrollUiState {
    data object Idle: ScrollUiState
    data class ScrollTo(val position: Long, val enable: Boolean): ScrollUiState
    /**
     * The creation time is part of equality, so two requests made in different milliseconds
     * compare unequal.
     */
    data class ScrollToStart(val currentTime: Long = System.currentTimeMillis(), val enable: Boolean): ScrollUiState
}
