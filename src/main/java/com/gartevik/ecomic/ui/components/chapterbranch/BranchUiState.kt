/*
 * Branch loading states: Empty, Loading, Error with a message, or Success with a default branch
 * and a String-to-Int map.
 */
package com.gartevik.ecomic.ui.components.chapterbranch

import androidx.compose.runtime.Stable

sealed interface BranchUiState {

    data object Empty : BranchUiState

    data object Loading : BranchUiState

    @Stable
    data class Success(
        val defaultBranch: String,
        val branchs: Map<String, Int>,
    ) : BranchUiState

    data class Error(
        val error: String,
    ) : BranchUiState
}
