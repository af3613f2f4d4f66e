package com.gartevik.ecomic.ui.feature.comicreader

import com.gartevik.ecomic.common.extensions.getAspectRatio
import com.gartevik.ecomic.common.extensions.toFile
import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.model.entities.ImageEntity
import kotlinx.coroutines.withContext

suspend fun ComicReaderScreenViewModel.mergeComicImages(
    offlineMode: Boolean,
    chapterId: Long,
    images: List<ImageEntity>?
) = withContext(dispatchers.io) {
    if (!isComic()) return@withContext
    // A null or empty list returns before the load-more flag is cleared.
    if (images.isNullOrEmpty()) return@withContext

    updateLoadMoreStatusUiState(isLoadingUi = false)

    // =========================================================
    // BƯỚC 1: Chuẩn bị dữ liệu ảnh mới đã qua xử lý & khử trùng
    // =========================================================

    // 2. Map sang ImageDownloadState
    val newMappedImages = toImageDownloadStateList(images)

    // 3. Trộn list (Mới trước - Cũ sau)
    val mixedList = newMappedImages + comicImages

    // 4. Khử trùng lặp (Bỏ qua cặp Chap-Index đã có)
    comicImages = mixedList
        .distinctBy { image -> image.key() }

    // Offline images are already local, so the download lookup is skipped.
    if (offlineMode) {
        updateImagesUiState()
        return@withContext
    }

    // =========================================================
    // BƯỚC 2: Đồng bộ trạng thái Cache/Download và Đẩy lên UI
    // =========================================================

    // Dùng comicId từ args
    val comicId = (args as ComicReaderArgs).comicId
    // Only downloads of this chapter are fetched, so images from other chapters in the merged list
    // keep their status.
    val downloadImages = downloadRepository.getDownloadImages(
        comicId,
        chapterId
    )

    // Records match on the same "chapterId-index" key used for deduplication; a match swaps the
    // image for its local path and marks it cached with the file's aspect ratio.
    comicImages = comicImages.map { image ->
        val dbRec = downloadImages.find { "${it.chapterId}-${it.index}" == image.key() }

        if (dbRec != null) {
            val pathFile = dbRec.pathLocal.toFile()
            val aspectRatio = pathFile.getAspectRatio()

            // Only the image path is replaced; index, story, chapter, second URL and referer are
            // kept.
            image.copy(
                data = ImageEntity(
                    image.data.index,
                    image.data.storyId,
                    image.data.chapterId,
                    dbRec.pathLocal,
                    image.data.imageUrl2,
                    image.data.referer
                ),
                status = DownloadStatus.CACHED,
                localFile = pathFile,
                aspectRatio = aspectRatio
            )
        } else {
            image
        }
    }

    updateImagesUiState()
}
