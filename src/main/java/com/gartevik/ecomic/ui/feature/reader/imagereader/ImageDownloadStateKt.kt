@file:JvmName("ImageDownloadStateKt")

package com.gartevik.ecomic.ui.feature.reader.imagereader

/**
 * Key for this image, built from its chapter id and index.
 */
fun ImageDownloadState.key(): String {
    // Distinct only if index is unique within a chapter.
    return "${this.data.chapterId}-${this.data.index}"
}
