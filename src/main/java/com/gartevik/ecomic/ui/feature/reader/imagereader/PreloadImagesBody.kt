package com.gartevik.ecomic.ui.feature.reader.imagereader

import com.gartevik.ecomic.model.DownloadStatus
import timber.log.Timber

fun ImageReaderScreenViewModel.preloadImagesBody(index: Int) {
    val imagesToPreload = ArrayList<ImageDownloadState>()
    // This looks at up to five pages after the index and then up to five before it, skipping
    // indices outside the list.
    for (i in index + 1..index + 5) {
        imageDownloadStateList.getOrNull(i)?.let {
            imagesToPreload.add(it)
        }
    }
    for (i in index - 5 until index) {
        if (i >= 0) {
            imageDownloadStateList.getOrNull(i)?.let {
                imagesToPreload.add(it)
            }
        }
    }
    // A new download starts only from IDLE and while fewer than six are DOWNLOADING; the count is
    // read again for each candidate.
    imagesToPreload.forEach { imageDownloadState ->
        if (imageDownloadState.status == DownloadStatus.IDLE &&
            imageDownloadStateList.count { it.status == DownloadStatus.DOWNLOADING } < 6
        ) {
            Timber.d("preloadImages() key: ${imageDownloadState.key()}")
            launchIO { imageDownloadState.downloadPageIfNeeded(this@preloadImagesBody) }
        }
    }
}
