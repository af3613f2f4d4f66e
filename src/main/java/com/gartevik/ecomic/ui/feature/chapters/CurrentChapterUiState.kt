/*
 * Models the current reading position as loading, loaded with a possibly null reading detail, or
 * failed with a message.
 */
package com.gartevik.ecomic.ui.feature.chapters

import com.gartevik.ecomic.model.ReadingDetail

sealed interface CurrentChapterUiState {
    data object Loading : CurrentChapterUiState
    data class Success(val readingDetail: ReadingDetail?) : CurrentChapterUiState
    data class Fail(val error: String) : CurrentChapterUiState
}
