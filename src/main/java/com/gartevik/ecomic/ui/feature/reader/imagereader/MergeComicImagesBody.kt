package com.gartevik.ecomic.ui.feature.reader.imagereader

import com.gartevik.ecomic.common.extensions.toFile
import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.model.entities.ChapterDetailEntity

suspend fun ImageReaderScreenViewModel.mergeComicImagesBody(
    chapterDetail: ChapterDetailEntity,
    offlineMode: Boolean,
) {
    chapterDetailsLoaded.add(chapterDetail)

    updateLoadMoreUiState(false)

    // Insert next images to imageDownloadStateList
    val tempList = imageDownloadStateList // previous images
    // This uses the view model's offlineMode property, while the check further down uses the
    // parameter of the same name.
    val newImageDownloadStateList = chapterDetail.images?.let { images ->
        when (this@mergeComicImagesBody.offlineMode) {
            true -> {
                ArrayList<ImageDownloadState>(images.size).apply {
                    images.forEach { imageEntity ->
                        add(
                            ImageDownloadState(
                                imageEntity = imageEntity,
                                status = DownloadStatus.CACHED,
                                downloadedLocalUriPath = imageEntity.imageUrl.toFile()?.absolutePath,
                            )
                        )
                    }
                }
            }

            else -> {
                images.toOnlineImageDownloadStateList()
            }
        }
    } ?: emptyList()
    // New chapter images go in front of the earlier ones, so the latest merged chapter comes first
    // in the list.
    imageDownloadStateList = newImageDownloadStateList + tempList // new + prev

    // In online mode, images already saved locally for this chapter are applied over the online
    // entries.
    if (offlineMode.not()) {
        updateImagesWithLocalFiles(chapterDetail.id)
    }

    updateImagesUiState()
}
