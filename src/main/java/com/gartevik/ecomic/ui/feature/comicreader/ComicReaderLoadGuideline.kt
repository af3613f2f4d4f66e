package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.runtime.MutableState

import com.gartevik.ecomic.common.extensions.withIOContext

import kotlinx.coroutines.delay

// Shows the guideline for three seconds unless it has already been shown.
internal suspend fun ComicReaderLoadGuideline(
    comicReaderUiState: ComicReaderUiState.Success,
    showGuideline: MutableState<Boolean>,
) {
    // The whole show-wait-hide sequence runs in the IO context, including the state writes.
    withIOContext {
        val isShow = comicReaderUiState.isShowGuideline
        // Despite its name, isShowGuideline being true means the guideline is skipped; it is shown
        // only when false.
        if (!isShow) {
            showGuideline.value = true
            // If the coroutine is cancelled during the delay, showGuideline stays true.
            delay(3000L)
            showGuideline.value = false
        }
    }
}
