/*
 * Represents genre loading as one of three states: in progress, loaded genres, or a failure
 * message.
 */
package com.gartevik.ecomic.ui.feature.genres

import com.gartevik.ecomic.model.entities.GenreEntity

sealed interface GenreUiState
{
    data object Loading : GenreUiState

    data class Success(val genres: List<GenreEntity>) : GenreUiState

    data class Fail(val error: String) : GenreUiState
}
