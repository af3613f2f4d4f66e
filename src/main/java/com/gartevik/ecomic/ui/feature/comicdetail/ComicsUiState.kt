/*
 * Closed set of list states: Success holding ComicEntity items, Loading, NoData, or an Error
 * carrying a message and an optional Throwable.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import com.gartevik.ecomic.model.entities.ComicEntity

sealed interface ComicsUiState {
    data class Success(
        val comics: List<ComicEntity>
    ) : ComicsUiState

    data object Loading: ComicsUiState

    data object NoData: ComicsUiState

    data class Error(
        val msg: String,
        val throwable: Throwable? = null
    ) : ComicsUiState
}
