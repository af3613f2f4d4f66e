package com.gartevik.ecomic.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.gartevik.ecomic.model.entities.GenreEntity

@Dao
interface GenreDao : BaseDao<GenreEntity> {
    /**
     * Returns every genre of the source, NSFW ones included, sorted by name.
     */
    @Query("SELECT * FROM genre_table WHERE source = :source ORDER BY name")
    suspend fun getGenresWithNsfw(source: String): List<GenreEntity>

    /**
     * Same as getGenresWithNsfw but leaves out genres flagged NSFW.
     */
    @Query("SELECT * FROM genre_table WHERE source = :source AND is_nsfw is false ORDER BY name")
    suspend fun getGenres(source: String): List<GenreEntity>

    /**
     * Null when the source has no genre with this exact name.
     */
    @Query("SELECT * FROM genre_table WHERE source = :source AND name = :name")
    suspend fun getGenre(source: String, name: String): GenreEntity?

    @Query("DELETE FROM genre_table WHERE source = :source")
    suspend fun clean(source: String)
}
