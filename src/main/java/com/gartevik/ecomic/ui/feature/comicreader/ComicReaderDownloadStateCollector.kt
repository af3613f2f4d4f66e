/*
 * Folds each emitted download state into the view model's images, replacing the entry with the
 * same key, then refreshes the images UI state.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class ComicReaderDownloadStateCollector(
    private val model: ComicReaderScreenViewModel
) : FlowCollector<ImageDownloadState> {
    override suspend fun emit(value: ImageDownloadState) {
        // A state whose key matches no entry leaves the list unchanged.
        model.comicImages = model.comicImages.map { comicImage ->
            if (comicImage.key() == value.key()) value else comicImage
        }
        Timber.d("downloadPageIfNeeded() imageDownloadState: ${value.key()} - status: ${value.status}")
        model.updateImagesUiState()
    }
}
