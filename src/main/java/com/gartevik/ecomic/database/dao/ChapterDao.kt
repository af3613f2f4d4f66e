/*
 * Declares the Room operations on chapter rows, all scoped to one comic. They cover
 * ignore-inserts, the inherited replace insert, a bulk delete, lookups by id or web URL, and reads
 * ordered by the `order` column, either as an observed list, a one-time list, or only the first
 * row.
 */
package com.gartevik.ecomic.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.gartevik.ecomic.model.entities.ChapterEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface ChapterDao : BaseDao<ChapterEntity> {

    /**
     * A chapter whose key is already stored is skipped; the stored row is kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun inserts(vararg chapters: ChapterEntity)

    /**
     * Room re-runs the query and emits the full ordered list again whenever chapter_table changes.
     */
    @Query("SELECT * FROM chapter_table WHERE comic_id = :comicId ORDER BY `order` ASC")
    fun observerChaptersSortByOrder(comicId: Long): Flow<List<ChapterEntity>>

    @Query("SELECT * FROM chapter_table WHERE comic_id = :comicId ORDER BY `order` ASC")
    suspend fun getChaptersSortByOrder(comicId: Long): List<ChapterEntity>

    /**
     * Returns the row with the smallest `order` value, or null if the comic has no chapters.
     */
    @Query("SELECT * FROM chapter_table WHERE comic_id = :comicId ORDER BY `order` ASC LIMIT 1")
    suspend fun getLatestChapterSortByOrder(comicId: Long): ChapterEntity?

    @Query("DELETE FROM chapter_table WHERE comic_id = :comicId")
    suspend fun deleteChapters(comicId: Long)

    /**
     * Both ids must match, so a chapter id that belongs to a different comic returns null.
     */
    @Query("SELECT * FROM chapter_table WHERE id = :chapterId AND comic_id = :comicId")
    suspend fun getChapter(comicId: Long, chapterId: Long): ChapterEntity?

    @Query("SELECT * FROM chapter_table WHERE comic_id = :comicId AND web_url = :url")
    suspend fun getChapterByUrl(url: String, comicId: Long): ChapterEntity?
}
