/*
 * Models the status list as either still loading or loaded with its statuses.
 */
package com.gartevik.ecomic.ui.feature.search

import com.gartevik.ecomic.model.ComicStatus

sealed interface StatusUiState {
    data class Success(val statuses: List<ComicStatus>) : StatusUiState
    data object Loading: StatusUiState
}
