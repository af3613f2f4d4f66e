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

  @Query("UPDATE comic_detail_table SET view_count = view_count + 1 WHERE id = :id")
  public suspend fun increaseViewer(id: Long)

  /**
   * These counters match comic_detail_table.id alone, while the lookups below match id plus
   * comic_source. An unknown id changes nothing.
   */
  @Query("UPDATE comic_detail_table SET follow_count = follow_count + 1 WHERE id = :id")
  public suspend fun increaseFollows(id: Long)

  @Query("SELECT * FROM comic_detail_table WHERE id = :id AND comic_source = :comicSource")
  public suspend fun getComicDetail(comicSource: String, id: Long): ComicDetailEntity?

  @Query("SELECT * FROM comic_detail_table WHERE id = :id AND comic_source = :comicSource")
  public fun observerComicDetail(id: Long, comicSource: String): Flow<ComicDetailEntity?>
}
