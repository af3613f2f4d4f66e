package com.gartevik.ecomic.ui.feature.comicsdownloaded

/**
 * [ComicsDownloadedScreen] view state
 */
sealed interface ComicDownloadUiState {
    /**
     * The feed is still loading
     */
    data object Loading : ComicDownloadUiState

    /**
     * The feed is loaded
     */
    data class Shown(
        val comics: List<ComicDownload>,
    ) : ComicDownloadUiState

    /**
     * loaded no data
     */
    data object NoData : ComicDownloadUiState

    /**
     * Loading failed with an error message
     */
    data class Error(
        val msg: String,
    ) : ComicDownloadUiState
}
