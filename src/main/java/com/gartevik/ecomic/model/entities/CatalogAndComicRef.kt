package com.gartevik.ecomic.model.entities

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Pairs one catalog row with its comic row (comic_table.id equal to its comic_id) so both can be
 * read together.
 */
data class CatalogAndComicRef(
    @Embedded
    val catalog: CatalogEntity,
    @Relation(parentColumn = "comic_id", entityColumn = "id")
    val comic: ComicEntity
)
