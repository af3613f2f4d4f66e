package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.DownloadStatus

class GetProgressDownloadComicAction(
    val impl: DownloadRepositoryImpl,
    val comicId: Long,
) {
    /**
     * Downloaded chapters over all queued chapters of the comic; 0 when none is queued.
     */
    suspend fun run(): Float {
        val chapters = impl.downloadChapterDao.getAllDownloadChaptersByComicId(comicId)
        if (chapters.isEmpty()) return 0f
        val completed = chapters.count { it.downloadRef.status == DownloadStatus.SUCCESS }
        return completed.toFloat() / chapters.size
    }
}
