package com.gartevik.ecomic.data.repository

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
        comicKey: String?,
        source: String?,
        isOrderChapterDesc: Boolean
    ): Flow<List<ChapterEntity>>

    suspend fun updateHistoryReading(chapterId: Long, currentPage: Long)
    suspend fun getChapter(id: Long, number: Long, source: String?): ChapterEntity?
    suspend fun deleteLocalChapter(comicId: Long, chapterId: Long): Boolean
    suspend fun deleteOldAllChapter(comicId: Long): Boolean
    /**
     * Returns a Flow, so the detail may be emitted more than once or be null when not found.
     */
    suspend fun getChapterDetail(
        comicId: Long,
        comicKey: String?,
        chapterId: Long,
        chapterKey: String?,
        isRead: Boolean,
        isOfflineComic: Boolean,
        includeFiller: Boolean
    ): Flow<ChapterDetail?>
    fun isNetworkConnected(): Boolean
    /**
     * Saves a chapter found by background work and returns the comics that received updates.
     */
    suspend fun saveNewChapterFromBackground(chapter: ChapterEntity): List<UpdatedComic>
}
