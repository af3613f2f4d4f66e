/*
 * Streams download updates for one image into a ComicReaderDownloadStateCollector bound to this
 * view model, suspending while collecting.
 */
package com.gartevik.ecomic.ui.feature.comicreader

internal suspend fun ComicReaderScreenViewModel.collectDownloadState(
    imageDownloadState: ImageDownloadState
) {
    imageDownloadManager.observeDownloadStates(imageDownloadState)
        .collect(
            ComicReaderDownloadStateCollector(this)
        )
}
