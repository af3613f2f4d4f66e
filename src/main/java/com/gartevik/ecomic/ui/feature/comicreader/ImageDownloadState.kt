/*
 * Tracks one page image's download status, local file, aspect ratio and error, and gives it a key
 * built from chapter and image index.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.runtime.Immutable

import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.model.entities.ImageEntity

import java.io.File

@Immutable
data class ImageDownloadState(
    val data: ImageEntity,
    val status: DownloadStatus = DownloadStatus.IDLE,
    val file: File? = null,
    val aspectRatio: Float = 1f,
    val error: String? = null
)

/**
 * E.g. chapter 12, index 3 gives "12-3".
 */
fun ImageDownloadState.key() = "${data.chapterId}-${data.index}"
