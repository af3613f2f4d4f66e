/*
 * Models the reader screen as no data, loading, or Success, whose fields carry either comic image
 * download states or novel contents, chosen by isComic.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.runtime.Immutable

import com.gartevik.ecomic.model.entities.ChapterDetailEntity

sealed interface ComicReaderUiState {
    data object NoDataFound : ComicReaderUiState
    data object Loading : ComicReaderUiState

    @Immutable
    data class Success(
        val isLoadMore: Boolean = false,
        val isComic: Boolean = false,
        val isShowGuideline: Boolean = false,
        val storyTitle: String = "",
        val chapterTitle: String = "",
        val progress: String = "",
        val comicImages: List<ImageDownloadState> = emptyList(),
        val novelContents: List<ChapterDetailEntity> = emptyList(),
        val scrollUiState: ScrollUiState = ScrollUiState.Idle
    ) : ComicReaderUiState
}
