/*
 * States of the suggestions section, with the same shape as the novel list states and Success
 * carrying the suggested comics.
 */
package com.gartevik.ecomic.ui.feature.novels

import com.gartevik.ecomic.model.entities.ComicEntity

sealed interface SuggestionUiState {
    data object Loading : SuggestionUiState
    data class Error(val msg: String, val throwable: Throwable? = null) : SuggestionUiState
    data class Success(val comics: List<ComicEntity>) : SuggestionUiState
    data object NoData : SuggestionUiState
}
