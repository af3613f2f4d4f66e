/*
 * Declares Room queries on comic_detail_table for counter updates, single-row lookups and a Flow
 * that follows one row, alongside whatever BaseDao provides.
 */
package com.gartevik.ecomic.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

import com.gartevik.ecomic.model.entities.ComicDetailAndChaptersRef
import com.gartevik.ecomic.model.entities.ComicDetailEntity

@Dao
public interface ComicDetailDao : BaseDao<ComicDetailEntity> {
  @Transaction
  @Query("SELECT * FROM comic_detail_table WHERE id = :id AND comic_source = :comicSource")
  public suspend fun getComicDetailAndChapters(id: Long, comicSource: String): ComicDetailAndChaptersRef?

  @Query("UPDATE comic_detail_table SET view_count = view_count + 1 WHERE id = :id AND comic_source = :comicSource")
  public suspend fun increaseViewer(comicSource: String, id: Long)

  /**
   * Like the lookups below, these counters match id plus comic_source. An unknown id changes
   * nothing.
   */
  @Query("UPDATE comic_detail_table SET follow_count = follow_count + 1 WHERE id = :id AND comic_source = :comicSource")
  public suspend fun increaseFollows(comicSource: String, id: Long)

  /**
   * Reads once and returns null when nothing matches. observerComicDetail runs the same query as a
   * Flow that emits again when the table changes.
   */
  @Query("SELECT * FROM comic_detail_table WHERE id = :id AND comic_source = :comicSource")
  public suspend fun getComicDetail(comicSource: String, id: Long): ComicDetailEntity?

  @Query("SELECT * FROM comic_detail_table WHERE id = :id AND comic_source = :comicSource")
  public fun observerComicDetail(id: Long, comicSource: String): Flow<ComicDetailEntity?>
}
