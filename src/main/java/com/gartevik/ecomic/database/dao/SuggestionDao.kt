package com.gartevik.ecomic.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.gartevik.ecomic.model.entities.SuggestionEntity
import com.gartevik.ecomic.model.entities.SuggestionRef

@Dao
 interface SuggestionDao : BaseDao<SuggestionEntity> {
    /**
     * The suggestions of one source, newest first, each with its stored comic detail and chapters.
     */
    @Transaction
    @Query("SELECT * FROM suggestion_table WHERE comic_source = :comicSource ORDER BY create_time DESC")
    suspend fun getSuggestions(comicSource: String): List<SuggestionRef>

    /**
     * Deletes every suggestion of the source.
     */
    @Query("DELETE FROM suggestion_table WHERE comic_source = :comicSource")
    suspend fun clearSuggestions(comicSource: String)
}
