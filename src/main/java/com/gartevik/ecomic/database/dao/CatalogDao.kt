/*
 * Declares the Room operations on catalog rows: an upsert, the inherited replace insert, and a
 * query that returns the newest rows for one catalog type and source, each joined to its comic,
 * inside a single transaction.
 */
package com.gartevik.ecomic.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.entities.CatalogAndComicRef
import com.gartevik.ecomic.model.entities.CatalogEntity

@Dao
interface CatalogDao : BaseDao<CatalogEntity> {

    @Upsert
    suspend fun inserts(vararg list: CatalogEntity)

    @Transaction
    @Query(
        """
        SELECT *
        FROM 
            catalog_table 
        WHERE 
            catalog_type = :catalogType AND comic_source = :comicSource 
        ORDER BY time DESC LIMIT :limit
    """
    )
    /**
     * Rows come newest first by time, and limit caps how many are returned.
     */
    suspend fun getComicListByCatalog(
        catalogType: CatalogType,
        comicSource: String,
        limit: Int
    ): List<CatalogAndComicRef>
}
