package com.gartevik.ecomic.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.gartevik.ecomic.model.entities.ReadingDetailRef
import com.gartevik.ecomic.model.entities.ReadingEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ReadingDao : BaseDao<ReadingEntity> {
    /**
     * A comic that already has a reading row keeps it; the new entity is dropped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun inserts(vararg entitys: ReadingEntity)

    /**
     * Emits null while no row exists for comicId, and emits again whenever reading_table, or the
     * comic or chapter it points at, changes.
     */
    @Transaction
    @Query("SELECT * FROM reading_table WHERE comic_id = :comicId")
    fun observerReadingDetail(comicId: Long): Flow<ReadingDetailRef?>

    @Query("SELECT * FROM reading_table WHERE comic_id = :comicId")
    suspend fun getReading(comicId: Long): ReadingEntity?

    @Transaction
    @Query("SELECT * FROM reading_table WHERE cloud_sync = 0 ORDER BY time DESC")
    suspend fun getReadingDetailsNotSync(): List<ReadingDetailRef>

    /**
     * Only updates an existing row, so it does nothing for an unknown comicId. It resets cloud_sync
     * to 0.
     */
    @Query("UPDATE reading_table SET chapter_id = :chapterId, cloud_sync = 0, time = :time WHERE comic_id = :comicId")
    suspend fun updateHistoryReading(comicId: Long, chapterId: Long, time: Long)


    //bookmark
    @Query("UPDATE reading_table SET bookmark = :bookmark, time =:time, cloud_sync = :cloudSync WHERE comic_id = :comicId")
    suspend fun updateBookmark(comicId: Long, bookmark: Boolean, cloudSync: Boolean, time: Long)

    /**
     * Newest bookmark first.
     */
    @Transaction
    @Query("SELECT * FROM reading_table WHERE bookmark = 1 ORDER BY time DESC")
    suspend fun getBookmarks(): List<ReadingDetailRef>

    @Transaction
    @Query("SELECT * FROM reading_table WHERE bookmark = 1 ORDER BY time DESC")
    fun observerBookmarks(): Flow<List<ReadingDetailRef>>

     @Query("UPDATE reading_table SET cloud_sync = 1, time = :time WHERE comic_id = :comicId ")
    suspend fun updateCloudSynced(comicId: Long, time: Long)

    @Query("DELETE FROM reading_table")
    suspend fun deleteAll()

    /**
     * Matches on comic_id; emits null while the comic has no row.
     */
    @Query("SELECT * FROM reading_table WHERE comic_id = :comicId")
    fun observerReading(comicId: Long): Flow<ReadingEntity?>

}
