/*
 * Pairs one comic with its download state: session ids, a size already formatted as text,
 * progress, completed and total counts, and status.
 */
package com.gartevik.ecomic.ui.feature.comicsdownloaded

import androidx.compose.runtime.Stable
import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.model.entities.ComicEntity

@Stable
data class ComicDownload(
    val sessions: List<Long>,
    val comic: ComicEntity,
    val size: String,
    val progress: Float,
    val total: Int,
    val completed: Int,
    val status: DownloadStatus,
)
