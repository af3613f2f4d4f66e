/*
 * Represents the genre list as one of four states: loaded genres, an error with optional cause,
 * loading, or no data.
 */
package com.gartevik.ecomic.ui.feature.home

import com.gartevik.ecomic.model.entities.GenreEntity

sealed interface GenresUiState {
    data class Success(val genres: List<GenreEntity>) : GenresUiState
    data class Error(val msg: String, val throwable: Throwable? = null) : GenresUiState
    data object Loading : GenresUiState
    data object NoData : GenresUiState
}
