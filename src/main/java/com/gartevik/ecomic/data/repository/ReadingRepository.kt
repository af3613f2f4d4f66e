package com.gartevik.ecomic.data.repository

import com.gartevik.ecomic.model.ReadingDetail
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.model.entities.ReadingEntity
import kotlinx.coroutines.flow.Flow

/**
 * Bookmarks (the reading row of each comic) and reading history, kept locally and sent to the
 * backend when online and signed in.
 */
interface ReadingRepository {
    suspend fun addDefaultReading(comicDetail: ComicDetailEntity)
    suspend fun getBookmarks(): List<ReadingDetail>
    /**
     * The return is nullable; callers must handle having no history at all.
     */
    suspend fun getLatestHistoryDetail(): HistoryDetail?
    fun observerAllHistoryDetailList(): Flow<List<HistoryDetail>>
    fun observerBookmarks(): Flow<List<ReadingDetail>>
    /**
     * Unlike observerAllHistoryDetailList, limited to the history of one comic.
     */
    fun observerHistoryDetailList(comicId: Long): Flow<List<HistoryDetail>>
    fun observerLatestHistoryDetail(): Flow<HistoryDetail?>
    fun observerReading(comicId: Long): Flow<ReadingEntity?>
    fun observerReadingDetail(comicId: Long): Flow<ReadingDetail?>
    suspend fun removeHistory(comicSource: String, comicId: Long)
    suspend fun updateBookmark(comicId: Long, isBookmark: Boolean, comicSource: String)
    /**
     * Not a suspend function and returns no Result, so a caller cannot wait for the write or learn
     * whether it failed.
     */
    fun updateProgressHistory(chapterId: Long, currentPage: Int, totalPage: Int, comic: ComicEntity)

    /**
     * Records the chapter as read with its page progress, and points the comic's reading row at it.
     */
    suspend fun updateHistoryReading(
        comicId: Long,
        comicTitle: String,
        chapterId: Long,
        chapterTitle: String,
        hasRead: Boolean,
        currentPage: Int,
        totalPage: Int
    ): Result<Unit>

    /**
     * Marks the comic as the most recently read one at the given time.
     */
    suspend fun updateRecencyContent(comicId: Long, comicSource: String, timestamp: Long): Result<Unit>
}
