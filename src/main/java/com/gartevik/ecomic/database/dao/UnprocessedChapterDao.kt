package com.gartevik.ecomic.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.gartevik.ecomic.model.entities.UnprocessedChapterEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UnprocessedChapterDao : BaseDao<UnprocessedChapterEntity> {
    /**
     * Returns null when no row has this chapter id, and a single row when several comics share it.
     */
    @Query("SELECT * FROM unprocessed_chapter_table WHERE id = :id")
    suspend fun getNewChapter(id: Long): UnprocessedChapterEntity?

    /**
     * Newest first.
     */
    @Query("SELECT * FROM unprocessed_chapter_table ORDER BY time DESC")
    fun observerNewChapters(): Flow<List<UnprocessedChapterEntity>>

    /**
     * Removes every row whose time is strictly below minTimeCondition.
     */
    @Query("DELETE FROM unprocessed_chapter_table WHERE time < :minTimeCondition")
    suspend fun deleteOldChapter(minTimeCondition: Long)

    /**
     * Removes the unprocessed chapters of one comic.
     */
    @Query("DELETE FROM unprocessed_chapter_table WHERE comic_id = :comicId")
    suspend fun deleteChapters(comicId: Long)

}
