/*
 * Holds the bookmarks screen state: an error state that starts as Nothing and a list of reading
 * details that starts empty.
 */
package com.gartevik.ecomic.ui.feature.bookmarks

import androidx.compose.runtime.Immutable

import com.gartevik.ecomic.model.ReadingDetail
import com.gartevik.ecomic.ui.feature.reader.ErrorUiState

@Immutable
data class BookmarksUiState(
    val errorUiState: ErrorUiState = ErrorUiState.Nothing,
    val readingDetails: List<ReadingDetail> = listOf()
)
