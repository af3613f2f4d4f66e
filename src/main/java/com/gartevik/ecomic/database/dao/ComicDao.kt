package com.gartevik.ecomic.database.dao

import androidx.room.Dao
import androidx.room.Query

import com.gartevik.ecomic.model.entities.ComicEntity

@Dao
interface ComicDao : BaseDao<ComicEntity> {
    /**
     * A comic is found by id together with its story type, so the same id can exist under
     * different story types.
     */
    @Query(value = "select * from comic_table where id = :id and storyType = :storyType")
    suspend fun getComic(
        storyType: String,
        id: Long,
    ): ComicEntity?

    @Query(value = "select * from comic_table where slug = :slug and storyType = :storyType")
    suspend fun getComicByKey(
        storyType: String,
        slug: String,
    ): ComicEntity?

    @Query(value = "update comic_table set follows = follows + 1 where id = :id")
    suspend fun increaseFollows(id: Long)

    /**
     * This update matches on id only, so it increments every row with that id, whatever its story
     * type.
     */
    @Query(value = "update comic_table set viewer = viewer + 1 where id = :id")
    suspend fun increaseViewer(id: Long)
}
