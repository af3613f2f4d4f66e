package com.gartevik.ecomic.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.gartevik.ecomic.model.entities.HistoryEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryDao : BaseDao<HistoryEntity> {

    /**
     * Ascending order with LIMIT 1 yields the row with the smallest updated_at.
     */
    @Query("SELECT * FROM history_table ORDER BY updated_at ASC LIMIT 1")
    suspend fun getLatestHistory(): HistoryEntity?

    @Query("SELECT * FROM history_table ORDER BY updated_at ASC LIMIT 1")
    fun observerLatestHistory(): Flow<HistoryEntity?>

    @Query("DELETE FROM history_table WHERE comic_id = :comicId")
    suspend fun deleteHistory(comicId: Long)

    /**
     * Setting is_synced back to 0 makes the row show up again in getAllHistoryDetailNotSync.
     */
    @Query("UPDATE history_table SET chapter_id = :chapterId, page_index = :pageIndex, page_max = :pageMax, updated_at = :updatedAt, is_synced = 0 WHERE comic_id = :comicId")
    suspend fun updateHistory(comicId: Long, chapterId: Long, pageIndex: Int, pageMax: Int, updatedAt: Long)

    /**
     * Only rows whose updated_at is not greater than the given value are marked synced, so a
     * change saved after that value stays unsynced.
     */
    @Query("UPDATE history_table SET is_synced = 1, cloud_synced_at = :syncedAt WHERE comic_id = :comicId AND updated_at <= :chapterId")
    suspend fun updateCloudSynced(comicId: Long, chapterId: Long, syncedAt: Long)

    /**
     * Run in a transaction so each history row and its related rows are read from one consistent
     * state.
     */
    @Transaction
    @Query("SELECT * FROM history_table ORDER BY updated_at, comic_name ASC")
    fun getAllHistoryDetail() : List<ComicHistoryDetail>

    @Transaction
    @Query("SELECT * FROM history_table ORDER BY updated_at, comic_name ASC")
    fun getAllHistoryDetailObserver() : Flow<List<ComicHistoryDetail>>

    /**
     * Unsynced rows, oldest change first.
     */
    @Transaction
    @Query("SELECT * FROM history_table WHERE is_synced = 0 ORDER BY updated_at ASC")
    fun getAllHistoryDetailNotSync() : List<ComicHistoryDetail>

    /**
     * All history rows of one comic, newest change first.
     */
    @Transaction
    @Query("SELECT * FROM history_table WHERE comic_id = :comicId ORDER BY updated_at DESC")
    fun observerHistoryDetailListByComicId(comicId: Long) : Flow<List<ComicHistoryDetail>>

    @Query("DELETE FROM history_table")
    suspend fun deleteAll()
}
