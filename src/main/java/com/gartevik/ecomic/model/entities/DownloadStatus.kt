package com.gartevik.ecomic.model.entities

enum class DownloadStatus {
    /**
     * Request download
     */
    INIT,
    /**
     * Download Waiting
     */
    WAITING,
    /**
     * Downloading
     */
    DOWNLOADING,

    /**
     * Download stopped but resumable, unlike CANCEL.
     */
    PAUSE,
    /**
     * Downloaded
     */
    SUCCESS,
    CANCEL
}
