/*
 * Declares Room queries for comic_table in which a row is always selected by comic_source plus
 * either id or the key column. The two counters are raised by one inside the UPDATE itself, so no
 * prior read is needed, and a call that matches no row changes nothing.
 */
package com.gartevik.ecomic.database.dao

import androidx.room.Dao
import androidx.room.Query

import com.gartevik.ecomic.model.entities.ComicEntity

@Dao
interface ComicDao : BaseDao<ComicEntity> {
    /**
     * A comic is found by id together with its source, so the same id can exist under different
     * sources.
     */
    @Query(value = "SELECT * FROM comic_table WHERE id = :id AND comic_source = :comicSource")
    suspend fun getComic(
        comicSource: String,
        id: Long,
    ): ComicEntity?

    @Query(value = "SELECT * FROM comic_table WHERE comic_source = :comicSource AND `key` = :key LIMIT 1")
    suspend fun getComicByKey(
        comicSource: String,
        key: String,
    ): ComicEntity?

    @Query(value = "UPDATE comic_table SET follow_count = follow_count + 1 WHERE id = :id AND comic_source = :comicSource")
    suspend fun increaseFollows(comicSource: String, id: Long)

    @Query(value = "UPDATE comic_table SET view_count = view_count + 1 WHERE id = :id AND comic_source = :comicSource")
    suspend fun increaseViewer(comicSource: String, id: Long)
}
