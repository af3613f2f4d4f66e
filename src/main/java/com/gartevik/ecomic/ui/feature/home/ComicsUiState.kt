/*
 * Represents the comic list as one of four states: loaded comics, an error with optional cause,
 * loading, or no data.
 */
package com.gartevik.ecomic.ui.feature.home

import com.gartevik.ecomic.model.entities.ComicEntity

sealed interface ComicsUiState {
    data class Success(val comics: List<ComicEntity>) : ComicsUiState
    data class Error(val msg: String, val throwable: Throwable? = null) : ComicsUiState
    data object Loading : ComicsUiState
    data object NoData : ComicsUiState
}
