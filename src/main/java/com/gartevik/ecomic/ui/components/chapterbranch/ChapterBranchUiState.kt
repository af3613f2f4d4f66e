/*
 * A snapshot that ChapterBranchManager replaces by copy on each change, pairing branch selection
 * and per-branch counts with the chapter lists.
 */
package com.gartevik.ecomic.ui.components.chapterbranch

import androidx.compose.runtime.Immutable

@Immutable
data class ChapterBranchUiState(
    val isLoading: Boolean = false,
    val currentBranch: String = "",
    val branch: Map<String, Int> = emptyMap(),
    val chaptersUiState: ChaptersUiState = ChaptersUiState(),
)
