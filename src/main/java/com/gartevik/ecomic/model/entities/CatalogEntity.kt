/*
 * Room row recording that a comic is listed under a catalog type, with time defaulting to the
 * moment the row object is built.
 */
package com.gartevik.ecomic.model.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.gartevik.ecomic.database.CATALOG_TABLE_NAME
import com.gartevik.ecomic.model.CatalogType

/**
 * The composite key lets one comic appear once per catalog type but in several types.
 */
@Entity(tableName = CATALOG_TABLE_NAME, primaryKeys = ["comic_id", "catalog_type"])
data class CatalogEntity(
    @ColumnInfo(name = "comic_id") val comicId: Long = -1L,
    @ColumnInfo(name = "catalog_type") val catalogType: CatalogType = CatalogType.ALL,
    val time: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "comic_source") val comicSource: String = "NETTRUYEN"
)
