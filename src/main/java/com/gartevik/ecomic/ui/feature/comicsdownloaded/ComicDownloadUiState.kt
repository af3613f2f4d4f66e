package com.gartevik.ecomic.ui.feature.comicsdownloaded

import androidx.compose.runtime.Stable

/**
 * Screen state: Loading, NoData, Shown or Error, only one at a time.
 */
sealed interface ComicDownloadUiState {
    data object Loading : ComicDownloadUiState
    data object NoData : ComicDownloadUiState
    /**
     * Shown holds the list of downloads to draw.
     */
    @Stable
    data class Shown(val comics: List<ComicDownload>) : ComicDownloadUiState
    data class Error(val message: String) : ComicDownloadUiState
}
