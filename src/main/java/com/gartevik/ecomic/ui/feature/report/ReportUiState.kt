package com.gartevik.ecomic.ui.feature.report

import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.remote.ReportCatalog

/**
 * The report categories: Loading until the repository answers, NoData for an empty list.
 */
sealed interface ReportCatalogUiState {
    data object Loading : ReportCatalogUiState
    data object NoData : ReportCatalogUiState
    data class Success(val catalogs: List<ReportCatalog>) : ReportCatalogUiState
    /**
     * Error holds only the message text.
     */
    data class Error(val message: String) : ReportCatalogUiState
}

/**
 * The reported comic; Nothing when the screen was opened without one.
 */
sealed interface ComicUiState {
    /**
     * Nothing and NoData are separate states. Only Nothing means the screen was opened without a
     * comic.
     */
    data object Nothing : ComicUiState
    data object Loading : ComicUiState
    data object NoData : ComicUiState
    data class Success(val comic: ComicEntity) : ComicUiState
}

/**
 * The reported chapter; Nothing when the screen was opened without one.
 */
sealed interface ChapterUiState {
    /**
     * As with ComicUiState, Nothing is kept apart from NoData.
     */
    data object Nothing : ChapterUiState
    data object Loading : ChapterUiState
    data object NoData : ChapterUiState
    data class Success(val chapter: ChapterEntity) : ChapterUiState
}
