package com.gartevik.ecomic.model

/**
 * Lists download states; no transitions between them are enforced here.
 */
enum class DownloadStatus {
    IDLE, WAITING, DOWNLOADING,
    PAUSE, SUCCESS, CANCEL, ERROR, CACHED
}
