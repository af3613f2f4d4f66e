package com.gartevik.ecomic.model

/**
 * Lists download states; no transitions between them are enforced here. Stored by name in
 * download_chapter_table.status.
 */
enum class DownloadStatus {
    IDLE,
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
    CANCEL, ERROR, CACHED,
    /**
     * No download kept for the chapter.
     */
    NONE
}
