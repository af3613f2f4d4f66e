/*
 * Queues a comic's chapters for download as WAITING rows, picked from the source by count or given
 * directly. Every row shares one timestamp, and when both arguments are given the explicit list
 * replaces the counted one.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.DownloadChapterEntity
import com.gartevik.ecomic.model.isNovel

internal suspend fun DownloadRepositoryImpl.setDownloadChaptersBlock(
    numberChapter: Int?,
    chapters: List<ChapterEntity>?,
    comicSource: String,
    comicId: Long,
    comicUrl: String,
    branch: String
) {
    var downloadChapters = emptyList<DownloadChapterEntity>()
    val now = System.currentTimeMillis()
    if (numberChapter != null) {
        val parser = if (comicSource.isNovel()) parserFactory.createNovelParser()
        else parserFactory.createComicParser()
        // Chapters are fetched fresh on each call, from the novel parser for novel sources and the
        // comic parser otherwise.
        val allChapters = parser.getChapters(comicId, comicUrl)

        val branchChapters = allChapters.filter { it.branchName() == branch }
        // Sorting by descending order lets take(n) keep the n highest-ordered chapters; for
        // example, orders 1 to 5 with n = 2 keep 5 and 4.
        val sortedChapters = branchChapters.sortedByDescending { it.order }
        // -1 means every chapter of the branch
        val filterChapters =
            if (numberChapter == -1) sortedChapters else sortedChapters.take(numberChapter)
        downloadChapters = filterChapters.map {
            DownloadChapterEntity.fromChapterEntity(
                it,
                comicId,
                now,
                DownloadStatus.WAITING
            )
        }
    }
    if (chapters != null) {
        downloadChapters = chapters.map {
            DownloadChapterEntity.fromChapterEntity(
                it,
                comicId,
                now,
                DownloadStatus.WAITING
            )
        }
    }
    // An empty result skips the DAO call, for example when both inputs are null.
    if (downloadChapters.isNotEmpty()) {
        downloadChapterDao.inserts(*downloadChapters.toTypedArray())
    }
}
