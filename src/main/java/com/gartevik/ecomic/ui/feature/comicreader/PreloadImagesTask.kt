/*
 * Starts downloads for pages around the current index: up to preloadDistance pages after it, then
 * up to preloadDistance before it. A download starts only for an idle page, and only while fewer
 * than maxConcurrentDownloads pages are downloading.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import com.gartevik.ecomic.model.DownloadStatus
import timber.log.Timber

private class PreloadImagesTask(
    private val index: Int,
    private val model: ComicReaderScreenViewModel
) {
    fun run() {
        val imagesToDownload = mutableListOf<ImageDownloadState>()
        // Pages after the index are queued first, so they get free slots ahead of earlier pages;
        // for example, index 5 with distance 2 queues 6 and 7, then 3 and 4.
        for (i in (index + 1)..(index + model.preloadDistance)) {
            if (i < model.comicImages.size) {
                model.comicImages.getOrNull(i)?.let { imagesToDownload.add(it) }
            }
        }
        // The range stops before index, so the current page is never queued here.
        for (i in (index - model.preloadDistance)..<index) {
            if (i >= 0) {
                model.comicImages.getOrNull(i)?.let { imagesToDownload.add(it) }
            }
        }
        for (image in imagesToDownload) {
            if (image.status == DownloadStatus.IDLE) {
                // The count is taken again for each candidate, so it sees any status change left
                // by the previous download call.
                val downloadingCount = model.comicImages.count { it.status == DownloadStatus.DOWNLOADING }
                if (downloadingCount < model.maxConcurrentDownloads) {
                    Timber.d("preloadImages() key: ${image.key()}")
                    model.downloadPageIfNeeded(image)
                }
            }
        }
    }
}
