/*
 * Models the source list as either still loading or loaded with its sources.
 */
package com.gartevik.ecomic.ui.feature.search

import com.gartevik.ecomic.model.ComicSource

sealed interface SourceUiState {
    data class Success(val sources: List<ComicSource>) : SourceUiState
    data object Loading : SourceUiState
}
