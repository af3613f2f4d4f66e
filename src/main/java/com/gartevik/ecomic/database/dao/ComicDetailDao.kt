package com.gartevik.ecomic.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

import com.gartevik.ecomic.model.entities.ComicDetailAndChapter
import com.gartevik.ecomic.model.entities.ComicDetailEntity

@Dao
public interface ComicDetailDao : BaseDao<ComicDetailEntity> {
  @Transaction
  @Query("SELECT * FROM comic_detail_table WHERE comic_id = :id AND comic_source = :comicSource")
  public suspend fun getComicDetailAndChapters(id: Long, comicSource: String): ComicDetailAndChapter?

  @Query("UPDATE comic_detail_table SET view_count = view_count + 1 WHERE id = :id")
  public suspend fun increaseViewer(id: Long): Int

  /**
   * These counters match comic_detail_table.id, while the lookups below match comic_id plus
   * comic_source; the two keys are not the same column. Both return the number of rows changed,
   * zero when the id is unknown.
   */
  @Query("UPDATE comic_detail_table SET follow_count = follow_count + 1 WHERE id = :id")
  public suspend fun increaseFollows(id: Long): Int

  @Query("SELECT * FROM comic_detail_table WHERE comic_id = :id AND comic_source = :comicSource")
  public suspend fun getComicDetail(comicSource: String, id: Long): ComicDetailEntity?

  @Query("SELECT * FROM comic_detail_table WHERE comic_id = :id AND comic_source = :comicSource")
  public fun observerComicDetail(id: Long, comicSource: String): Flow<ComicDetailEntity?>
}
