package com.gartevik.ecomic.ui.feature.reader.imagereader

import com.gartevik.ecomic.common.extensions.launchIO
import com.gartevik.ecomic.model.DownloadStatus
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

internal class ImageReaderScreenViewModelDownloadPageIfNeeded1(private val imageDownloadState: ImageDownloadState,
		 private val model: ImageReaderScreenViewModel) {
	suspend operator fun CoroutineScope.invoke() {
		// Pages already downloaded or cached are skipped, so they never start a second download.
		if (listOf(DownloadStatus.SUCCESS, DownloadStatus.CACHED).contains(imageDownloadState.status)) {
			Timber.d("downloadPageIfNeeded() key: ${key(imageDownloadState)} - status: ${imageDownloadState.status}")
			return
		}
		// A URL already in activeDownloads is left to its running collector. This stops duplicate
		// observers for one image.
		if (model.imageDownloadManager.activeDownloads.containsKey(imageDownloadState.data.imageUrl)) return
		launchIO {
			model.imageDownloadManager.observeDownloadStates(imageDownloadState).collect {
				// replace the entry with the same key by the newly emitted state
				state -> model.imageDownloadStateList = model.imageDownloadStateList.map {
					if (key(it) == key(state)) state else it
				}
				Timber.d("downloadPageIfNeeded() imageDownloadState: ${key(state)} - status: ${state.status}")
				// Each emitted status is pushed to the UI at once, so progress shows per page.
				model.updateImagesUiState()
			}
		}
	}
}
