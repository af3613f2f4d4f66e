/*
 * Declares the Room queries over download_image_table, where each row is one image of a chapter,
 * identified by comic_id, chapter_id and index. A row's path_local stays null until saveImagePath
 * fills it, and that moves the row out of getImagesUncompleted and into getImagesLocal.
 */
package com.gartevik.ecomic.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.gartevik.ecomic.model.entities.DownloadImageEntity

@Dao
interface DownloadImageDao {

    /**
     * Images already stored keep their row and path_local; the whole array is written in one
     * transaction.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun inserts(entities: Array<out DownloadImageEntity>)

    @Query("SELECT * FROM download_image_table WHERE comic_id = :comicId AND chapter_id = :chapterId ORDER BY `index` ASC")
    suspend fun getImages(comicId: Long, chapterId: Long) : List<DownloadImageEntity>

    @Query("SELECT * FROM download_image_table WHERE comic_id = :comicId AND chapter_id = :chapterId AND path_local is not null")
    suspend fun getImagesLocal(comicId: Long, chapterId: Long) : List<DownloadImageEntity>

    /**
     * Sorted by index so the pending images come back in sequence.
     */
    @Query("SELECT * FROM download_image_table WHERE comic_id = :comicId AND chapter_id = :chapterId AND path_local is null ORDER BY `index` ASC")
    suspend fun getImagesUncompleted(comicId: Long, chapterId: Long) : List<DownloadImageEntity>

    @Query("DELETE FROM download_image_table WHERE comic_id = :comicId AND chapter_id = :chapterId")
    suspend fun deleteImages(comicId: Long, chapterId: Long)

    /**
     * All three keys must match, and when no row matches the update changes nothing.
     */
    @Query("UPDATE download_image_table SET path_local = :path WHERE `index` = :index AND comic_id = :comicId AND chapter_id = :chapterId")
    suspend fun saveImagePath(index: Int, comicId: Long, chapterId: Long, path: String)

}
