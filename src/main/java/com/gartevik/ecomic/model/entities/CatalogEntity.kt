package com.gartevik.ecomic.model.entities

import androidx.room.Entity
import com.gartevik.ecomic.model.CatalogType

/**
 * Defaults put a row in the ALL catalog, stamped at creation time.
 */
@Entity
data class CatalogEntity(
    val comicId: Long = -1L,
    val catalogType: CatalogType = CatalogType.ALL,
    val time: Long = System.currentTimeMillis(),
    val comicSource: String = "NETTRUYEN"
)
