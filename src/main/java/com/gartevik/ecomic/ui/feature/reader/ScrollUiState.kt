/*
 * Says whether the reader has a scroll request pending, and where to scroll.
 */
package com.gartevik.ecomic.ui.feature.reader

import androidx.compose.runtime.Immutable

@Immutable
sealed interface ScrollUiState {
    data object Idle : ScrollUiState
    data class ScrollTo(val position : Long, val enable : Boolean) : ScrollUiState
}
