package com.gartevik.ecomic.ui.feature.comicreader

import androidx.lifecycle.viewModelScope

import com.gartevik.ecomic.model.DownloadStatus

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

internal fun ComicReaderScreenViewModel.downloadPageIfNeeded(imageDownloadState: ImageDownloadState) {
    // Pages already downloaded or cached need no job, so nothing is launched or tracked for them.
    if (imageDownloadState.status in listOf(DownloadStatus.SUCCESS, DownloadStatus.CACHED)) {
        Timber.d("downloadPageIfNeeded() key: ${imageDownloadState.key()} - status: ${imageDownloadState.status}")
        return
    }
    val key = imageDownloadState.key()
    // The job is stored under the page key; a second call for the same key replaces the stored
    // entry while the earlier job keeps running.
    viewModelScope.launch(Dispatchers.IO) { collectDownloadState(imageDownloadState) }
        .let { job -> downloadJobs.put(key, job) }
}
