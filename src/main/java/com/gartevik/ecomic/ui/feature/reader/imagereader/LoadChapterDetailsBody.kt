package com.gartevik.ecomic.ui.feature.reader.imagereader

import com.gartevik.ecomic.ui.feature.reader.ScrollUiState
import kotlinx.coroutines.flow.update

suspend fun ImageReaderScreenViewModel.loadChapterDetailsBody(
    chapterId: Long,
    chapterUrl: String
) {
    // A null chapter detail leaves all current state untouched, so the reset below runs only once
    // new content is in hand.
    val chapterDetail = fetchChapterDetail(
        chapterId = chapterId,
        chapterUrl = chapterUrl,
        readFromDB = true,
        readFromSource = true
    ) ?: return
    
    // Reset properties
    chapterDetailsLoaded.clear()
    imageDownloadStateList = emptyList()
    // Pending downloads belong to the old chapter's images and are cancelled before the list is
    // replaced.
    imageDownloadManager.cancelAllDownloads()
    positionHistory = 0
    currentIndex = -1
    scrollOffset = 1

    // Load images
    setCurrentChapterDetail(chapterDetail)
    mergeComicImages(chapterDetail, offlineMode)

    // Reset scroll position to the top
    mutableStateFlow.update { state ->
        state.copy(
            scrollUiState = when (val scrollUiState = state.scrollUiState) {
                is ScrollUiState.ScrollTo -> {
                    // Only an existing ScrollTo state is forced back to position 0; any other
                    // scroll state passes through as is.
                    var newScrollUiState = scrollUiState
                    newScrollUiState = newScrollUiState.copy(
                        position = 0,
                        isForceScroll = true
                    )
                    newScrollUiState
                }

                else -> {
                    scrollUiState
                }
            }
        )
    }
    updateImagesUiState()
}
