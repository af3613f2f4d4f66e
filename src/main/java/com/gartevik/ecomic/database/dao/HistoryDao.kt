package com.gartevik.ecomic.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.model.entities.HistoryEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface HistoryDao : BaseDao<HistoryEntity> {

    /**
     * A row whose (comic_id, chapter_id) is already stored is left unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun inserts(vararg entities: HistoryEntity)

    /**
     * Descending order with LIMIT 1 yields the row with the newest time, with its comic and
     * chapter.
     */
    @Transaction
    @Query("SELECT * FROM history_table ORDER BY time DESC LIMIT 1")
    suspend fun getLatestHistory(): HistoryDetail?

    @Transaction
    @Query("SELECT * FROM history_table ORDER BY time DESC LIMIT 1")
    fun observerLatestHistory(): Flow<HistoryDetail?>

    @Query("DELETE FROM history_table WHERE comic_id =:comicId")
    suspend fun deleteHistory(comicId: Long)

    /**
     * Setting cloud_sync back to 0 makes the row show up again in getAllHistoryDetailNotSync.
     */
    @Query("UPDATE history_table SET current_page =:currentPage, total_page =:totalPage, time = :time, cloud_sync = 0 WHERE comic_id =:comicId AND chapter_id = :chapterId")
    suspend fun updateHistory(comicId: Long, chapterId: Long, currentPage: Int, totalPage: Int, time: Long)

    /**
     * Marks one chapter's row synced and stamps it with the given time.
     */
    @Query("UPDATE history_table SET cloud_sync = 1, time = :time WHERE comic_id =:comicId AND chapter_id = :chapterId")
    suspend fun updateCloudSynced(comicId: Long, chapterId: Long, time: Long)

    /**
     * Run in a transaction so each history row and its related rows are read from one consistent
     * state. Blocks, so it must not run on the main thread.
     */
    @Transaction
    @Query("SELECT * FROM history_table ORDER BY time DESC")
    fun getAllHistoryDetail() : List<HistoryDetail>

    @Transaction
    @Query("SELECT * FROM history_table ORDER BY time DESC")
    fun getAllHistoryDetailObserver() : Flow<List<HistoryDetail>?>

    /**
     * Unsynced rows, newest change first.
     */
    @Transaction
    @Query("SELECT * FROM history_table WHERE cloud_sync = 0  ORDER BY time DESC")
    fun getAllHistoryDetailNotSync() : List<HistoryDetail>

    /**
     * The history of one comic, reduced to its single newest row.
     */
    @Transaction
    @Query("SELECT * FROM history_table WHERE comic_id =:comicId ORDER BY time DESC LIMIT 1")
    fun observerHistoryDetailListByComicId(comicId: Long) : Flow<List<HistoryDetail>?>

    @Query("DELETE FROM history_table")
    suspend fun deleteAll()
}
