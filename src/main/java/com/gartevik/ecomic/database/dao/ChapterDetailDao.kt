package com.gartevik.ecomic.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.gartevik.ecomic.model.entities.ChapterDetailEntity

@Dao
interface ChapterDetailDao : BaseDao<ChapterDetailEntity> {
    /**
     * Comic and source must match exactly; within them the detail is found by chapter id or by web
     * URL. A detail stored under another source is not found and yields null.
     */
    @Query("SELECT * FROM chapter_detail_table WHERE (id = :chapterId AND comic_id = :comicId AND comic_source = :comicSource) OR (web_url = :webUrl AND comic_id = :comicId AND comic_source = :comicSource) LIMIT 1")
    suspend fun getChapterDetail(
        comicId: Long,
        chapterId: Long,
        webUrl: String,
        comicSource: String,
    ): ChapterDetailEntity?

    /**
     * A detail whose key is already stored is skipped; the stored content is kept.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun inserts(vararg entities: ChapterDetailEntity)
}
