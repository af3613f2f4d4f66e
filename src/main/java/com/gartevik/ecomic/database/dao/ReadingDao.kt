package com.gartevik.ecomic.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.gartevik.ecomic.model.entities.ReadingEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ReadingDao : BaseDao<ReadingEntity> {
    /**
     * Emits null while no row exists for comicId, and emits again whenever reading_table changes.
     */
    @Query("SELECT * FROM reading_table WHERE comic_id = :comicId ")
    fun observerReadingDetail(comicId: Long): Flow<ReadingEntity?>

    @Query("SELECT * FROM reading_table WHERE comic_id = :comicId ")
    suspend fun getReading(comicId: Long): ReadingEntity?

    @Query("SELECT * FROM reading_table WHERE is_synced = 0")
    suspend fun getReadingDetailsNotSync(): List<ReadingEntity>

    /**
     * Only updates an existing row, so it does nothing for an unknown comicId. It leaves is_synced
     * unchanged.
     */
    @Query(
        """
        UPDATE reading_table
        SET last_chapter_id = :chapterId,timestamp_reading = :timestamp
        WHERE comic_id = :comicId
    """
    )
    suspend fun updateHistoryReading(comicId: Long, chapterId: Long, timestamp: Long)


    //bookmark
    @Query("UPDATE reading_table SET is_bookmarked = :isBookmarked,is_synced = :isSynced ,timestamp_bookmark = :timestamp WHERE comic_id = :id")
    suspend fun updateBookmark(id: Long, isSynced: Boolean, isBookmarked: Boolean, timestamp: Long)

    /**
     * Newest bookmark first.
     */
    @Query("SELECT * FROM reading_table WHERE is_bookmarked = 1 ORDER BY timestamp_bookmark DESC")
    suspend fun getBookmarks(): List<ReadingEntity>

    @Query("SELECT * FROM reading_table WHERE is_bookmarked = 1 ORDER BY timestamp_bookmark DESC")
    fun observerBookmarks(): Flow<List<ReadingEntity>>

     @Query("UPDATE reading_table SET cloud_sync = 1, time =:timestamp WHERE comic_id = :id")
    suspend fun updateCloudSynced(id: Long, timestamp: Long)

    @Query("DELETE FROM reading_table")
    suspend fun deleteAll()

    /**
     * Matches on last_chapter_id, not comic_id. If several rows match, only one is emitted.
     */
    @Query("SELECT * FROM reading_table WHERE last_chapter_id = :id")
    fun observerReading(id: Long): Flow<ReadingEntity?>

}
