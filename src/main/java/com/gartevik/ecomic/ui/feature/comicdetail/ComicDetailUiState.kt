/*
 * Closed set of detail states: a Shown ComicDetailEntity, an empty Nothing, a local miss with an
 * isOnline flag defaulting to true, not found, or blacklisted.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import com.gartevik.ecomic.model.entities.ComicDetailEntity

sealed interface ComicDetailUiState {
    data class Shown(
        val comic: ComicDetailEntity
    ) : ComicDetailUiState

    data object Nothing : ComicDetailUiState

    data class NotFoundLocal (
        val isOnline: Boolean = true
    ) : ComicDetailUiState

    data object ComicNotFound : ComicDetailUiState

    data object ComicInBlacklist : ComicDetailUiState
}
