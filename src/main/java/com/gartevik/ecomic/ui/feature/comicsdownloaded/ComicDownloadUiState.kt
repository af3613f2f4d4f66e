package com.gartevik.ecomic.ui.feature.comicsdownloaded

import androidx.compose.runtime.Stable

/**
 * [ComicsDownloadedScreen] view state: Loading, NoData, Shown or Error, only one at a time.
 */
sealed interface ComicDownloadUiState {
    /**
     * The feed is still loading
     */
    data object Loading : ComicDownloadUiState

    /**
     * loaded no data
     */
    data object NoData : ComicDownloadUiState
    /**
     * The feed is loaded; Shown holds the list of downloads to draw.
     */
    @Stable
    data class Shown(val comics: List<ComicDownload>) : ComicDownloadUiState

    /**
     * Loading failed with an error message
     */
    data class Error(val message: String) : ComicDownloadUiState
}
