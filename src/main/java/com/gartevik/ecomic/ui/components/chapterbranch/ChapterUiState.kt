/*
 * Chapter list states: Loading, NoData, Fail with a message, or Success holding chaptersAll,
 * chaptersBranch and chaptersFilter, each defaulting to empty.
 */
package com.gartevik.ecomic.ui.components.chapterbranch

import androidx.compose.runtime.Stable

import com.gartevik.ecomic.model.entities.ChapterEntity

sealed interface ChapterUiState {

    data object Loading : ChapterUiState

    data object NoData : ChapterUiState

    @Stable
    data class Success(
        val chaptersAll: List<ChapterEntity> = emptyList(),
        val chaptersBranch: List<ChapterEntity> = emptyList(),
        val chaptersFilter: List<ChapterEntity> = emptyList(),
    ) : ChapterUiState

    data class Fail(
        val error: String,
    ) : ChapterUiState
}
