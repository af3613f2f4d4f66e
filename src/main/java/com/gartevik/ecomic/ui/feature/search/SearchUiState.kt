/*
 * Holds the whole search screen state. The view model fills sources and statuses with every enum
 * entry, and filtering starts at ALL with no search yet.
 */
package com.gartevik.ecomic.ui.feature.search

import androidx.compose.runtime.Immutable

import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus

@Immutable
data class SearchUiState(
    val sources: List<ComicSource> = emptyList(),
    val statuses: List<ComicStatus> = emptyList(),
    val currentSource: ComicSource = ComicSource.ALL,
    val currentStatus: ComicStatus = ComicStatus.ALL,
    val keyword: String = "",
    val searchState: SearchResultState = SearchResultState.Nothing
)
