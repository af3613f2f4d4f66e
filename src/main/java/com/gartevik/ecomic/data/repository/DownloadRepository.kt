package com.gartevik.ecomic.data.repository

import android.content.Context
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.DownloadChapterEntity
import com.gartevik.ecomic.model.entities.DownloadImageEntity
import kotlinx.coroutines.flow.Flow

/**
 * Manages chapter downloads per comic: queueing, pausing, cancelling and cleanup.
 */
interface DownloadRepository {
    fun observerDownloadComics(): Flow<List<ComicEntity>>
    fun observerAllDownloads(): Flow<List<DownloadChapterEntity>>
    suspend fun delete(comicId: Long)
    suspend fun startDownload(comicId: Long, sessions: List<Long>)
    /**
     * Queues chapters of a comic: the given chapters, or else the newest numberChapter chapters
     * of the branch (-1 for all of them).
     */
    suspend fun setDownloadChapters(
        comicId: Long,
        comicUrl: String,
        comicSource: String,
        numberChapter: Int? = null,
        chapters: List<ChapterEntity>? = null,
        branch: String = ""
    )

    suspend fun pauseDownload(comicId: Long, sessions: List<Long>)
    suspend fun cancelDownload(comicId: Long, sessions: List<Long>)
    suspend fun clearTrash()

    /**
     * The stored images of one downloaded chapter.
     */
    suspend fun getDownloadImages(
        comicId: Long,
        chapterId: Long
    ): List<DownloadImageEntity>

    /**
     * Share of the comic's queued chapters already downloaded, from 0 to 1.
     */
    suspend fun getProgressDownloadComic(comicId: Long): Float

    suspend fun startDownloadChapters(
        context: Context,
        comicId: Long
    )
}
