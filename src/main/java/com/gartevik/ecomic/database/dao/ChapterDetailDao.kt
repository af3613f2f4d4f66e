package com.gartevik.ecomic.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.gartevik.ecomic.model.entities.ChapterDetailEntity

@Dao
interface ChapterDetailDao : BaseDao<ChapterDetailEntity> {
    /**
     * All four values must match exactly. A detail stored under another source or branch is not
     * found and yields null.
     */
    @Query("SELECT * FROM chapter_detail_table WHERE id=:id AND comic_id=:comicID AND comic_source=:comicSource AND branch=:branch")
    suspend fun getChapterDetail(
        id: Long,
        comicID: Long,
        comicSource: String,
        branch: String,
    ): ChapterDetailEntity?
}
