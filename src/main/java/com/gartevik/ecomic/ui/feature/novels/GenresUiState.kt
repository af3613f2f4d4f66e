/*
 * States of the genres section: Loading, a genre list, an error message, or no data.
 */
package com.gartevik.ecomic.ui.feature.novels

import com.gartevik.ecomic.model.entities.GenreEntity

sealed interface GenresUiState {
    data object Loading : GenresUiState
    data class Error(val msg: String) : GenresUiState
    data class Success(val genres: List<GenreEntity>) : GenresUiState
    data object NoData : GenresUiState
}
