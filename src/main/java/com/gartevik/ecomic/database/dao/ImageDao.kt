/*
 * Room DAO for image_table that, besides BaseDao's writes, reads one chapter's images in ascending
 * index order.
 */
package com.gartevik.ecomic.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.gartevik.ecomic.model.entities.ImageEntity

@Dao
interface ImageDao : BaseDao<ImageEntity> {

    @Query("SELECT * FROM image_table WHERE comic_id = :comicId AND chapter_id = :chapterId ORDER BY `index` ASC")
    suspend fun getImages(comicId: Long, chapterId: Long) : List<ImageEntity>

}
