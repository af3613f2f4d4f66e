package com.gartevik.ecomic.ui.feature.reader.imagereader

import androidx.compose.runtime.Immutable
import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.model.entities.ImageEntity

/**
 * Download state of a single chapter image.
 */
@Immutable
data class ImageDownloadState(
    val data: ImageEntity,
    val status: DownloadStatus = DownloadStatus.IDLE,

    // Local file path of the downloaded image, if any
    val absolutePath: String? = null,
    val error: String? = null
)
