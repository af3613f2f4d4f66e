/*
 * Either the comic id, source and web URL for going back to its detail page, or Nothing.
 */
package com.gartevik.ecomic.ui.feature.comicreader

sealed interface BackToDetailUiState {
    data class Back(val comicId: Long, val comicSource: String, val webUrl: String) : BackToDetailUiState
    data object Nothing : BackToDetailUiState
}
