/*
 * Models the current chapter load as Loading, Fail with a message, or Success whose ReadingDetail
 * may be null.
 */
package com.gartevik.ecomic.ui.feature.chapterlist

import com.gartevik.ecomic.model.ReadingDetail

sealed interface CurrentChapterUiState {
    data object Loading : CurrentChapterUiState
    data class Fail(val error: String) : CurrentChapterUiState
    data class Success(
        val readingDetail: ReadingDetail?,
    ) : CurrentChapterUiState
}
