/*
 * Declares Room queries over genre_table, filtered by comic_source, on top of BaseDao's writes.
 * The two suspend lists and the Flow all sort by name; getGenres also leaves out genres flagged
 * nsfw, and clean removes every genre of one source.
 */
package com.gartevik.ecomic.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.gartevik.ecomic.model.entities.GenreEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface GenreDao : BaseDao<GenreEntity> {
    @Query("SELECT * FROM genre_table WHERE comic_source = :source ORDER BY name")
    suspend fun getGenresWithNsfw(source: String): List<GenreEntity>

    /**
     * The is_nsfw condition is the only difference from getGenresWithNsfw.
     */
    @Query("SELECT * FROM genre_table WHERE comic_source = :source AND is_nsfw is false ORDER BY name")
    suspend fun getGenres(source: String): List<GenreEntity>

    /**
     * Same rows as getGenresWithNsfw, emitted again whenever genre_table changes.
     */
    @Query("SELECT * FROM genre_table WHERE comic_source = :source ORDER BY name")
    fun observeGenresBySource(source: String): Flow<List<GenreEntity>>

    /**
     * Null when the source has no genre with this exact key.
     */
    @Query("SELECT * FROM genre_table WHERE `key` = :key AND comic_source = :source")
    suspend fun getGenre(key: String, source: String): GenreEntity?

    @Query("DELETE FROM genre_table WHERE comic_source = :source")
    suspend fun clean(source: String)
}
