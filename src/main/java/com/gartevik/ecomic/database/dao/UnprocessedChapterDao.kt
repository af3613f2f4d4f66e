package com.gartevik.ecomic.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.gartevik.ecomic.model.entities.UnprocessedChapterEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface UnprocessedChapterDao : BaseDao<UnprocessedChapterEntity> {
    /**
     * Returns null when the source has no row, and a single row when it has several.
     */
    @Query("SELECT *  FROM update_list  WHERE source_id = :sourceId")
    suspend fun getNewChapter(sourceId: Long): UnprocessedChapterEntity?

    @Query("SELECT *  FROM update_list")
    fun observerNewChapters(): Flow<List<UnprocessedChapterEntity?>>

    /**
     * Removes every row for this source.
     */
    @Query("DELETE  FROM update_list  WHERE source_id = :sourceId")
    suspend fun deleteOldChapter(sourceId: Long)

}
