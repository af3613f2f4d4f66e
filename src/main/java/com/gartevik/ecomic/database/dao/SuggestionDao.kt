package com.gartevik.ecomic.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.gartevik.ecomic.model.entities.SuggestionEntity

@Dao
 interface SuggestionDao : BaseDao<SuggestionEntity> {
    /**
     * Substring match, so % or _ typed by the user act as wildcards. Returns at most the 10
     * newest.
     */
    @Query("SELECT * FROM search_suggestion WHERE query LIKE '%' || :query || '%' ORDER BY timestamp DESC LIMIT 10")
    suspend fun getSuggestions(query: String): List<SuggestionEntity>

    /**
     * Deletes exact matches only.
     */
    @Query("DELETE FROM search_suggestion WHERE query = :query")
    suspend fun clearSuggestions(query: String)
}
