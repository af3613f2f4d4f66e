package com.gartevik.ecomic.data.repository

import android.content.Context
import com.gartevik.ecomic.model.entities.ChapterEntity
import kotlinx.coroutines.flow.Flow

/**
 * Manages chapter downloads per comic: queueing, pausing, cancelling and cleanup.
 */
interface DownloadRepository {
    fun observerDownloadComics(): Flow<List<DownloadComic?>>
    fun observerAllDownloads(): Flow<List<DownloadChapterEntity?>>
    suspend fun delete(chapterId: Long)
    suspend fun startDownload(comicId: Long, chapters: List<ChapterEntity?>)
    /**
     * Records which chapters belong to a comic download together with cover and size data.
     */
    suspend fun setDownloadChapters(
        comicId: Long,
        comicKey: String?,
        source: String?,
        fileSize: Int?,
        coverPath: String,
        chapters: List<ChapterEntity?>?
    )

    suspend fun pauseDownload(comicId: Long, chapters: List<ChapterEntity?>?)
    suspend fun cancelDownload(comicId: Long, chapters: List<ChapterEntity>)
    suspend fun clearTrash()

    /**
     * Returns null when no downloaded images exist for the chapter.
     */
    suspend fun getDownloadImages(
        comicId: Long,
        chapterId: Long
    ): List<Any>?

    suspend fun startDownloadChapters(
        context: Context,
        comicId: Long
    )
}
