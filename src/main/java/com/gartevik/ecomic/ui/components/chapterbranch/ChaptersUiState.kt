/*
 * Holds a screen's chapter lists and its error state; with no arguments it starts with empty lists
 * and ErrorUiState.Nothing.
 */
package com.gartevik.ecomic.ui.components.chapterbranch

import androidx.compose.runtime.Immutable
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.ui.feature.reader.ErrorUiState

@Immutable
data class ChaptersUiState(
    val allChapters: List<ChapterEntity> = emptyList(),
    val chaptersBranch: List<ChapterEntity> = emptyList(),
    val filterChapters: List<ChapterEntity> = emptyList(),
    val errorUiState: ErrorUiState = ErrorUiState.Nothing
)
