package com.gartevik.ecomic.data.repository

import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.model.entities.ChapterEntity
import kotlinx.coroutines.flow.Flow

/**
 * Chapter access that combines the local database with remote sources.
 */
interface ChapterRepository {
    suspend fun getNewChapterFromLocal(comicId: Long): ChapterEntity?
    suspend fun getLatestChapterFromLocal(comicId: Long): ChapterEntity?
    fun observerCountNewChapter(): Flow<Int>
    fun observerListChapter(
        comicId: Long,
        comicUrl: String,
        comicSource: String,
        offlineMode: Boolean
    ): Flow<List<ChapterEntity>>

    suspend fun updateHistoryReading(comicId: Long, chapterId: Long)
    suspend fun getChapter(comicId: Long, chapterId: Long, webUrl: String): ChapterEntity?
    suspend fun deleteLocalChapter(comicId: Long, chapterId: Long)
    suspend fun deleteOldAllChapter(comicId: Long)
    /**
     * Null when the comic id is -1 or nothing is found; offline (or with offlineMode) the
     * downloaded copy is read.
     */
    suspend fun getChapterDetail(
        comicId: Long,
        comicSource: String,
        chapterId: Long,
        chapterUrl: String,
        shouldSaveToDb: Boolean,
        shouldUpdateHistory: Boolean,
        offlineMode: Boolean
    ): ChapterDetailEntity?
    fun isNetworkConnected(): Boolean
    /**
     * Saves a chapter found by background work as the comic's new (unprocessed) chapter.
     */
    suspend fun saveNewChapterFromBackground(chapter: ChapterEntity)
}
