package com.gartevik.ecomic.model.entities

/**
 * Pairs one catalog row with its comic row so both can be read together.
 */
data class CatalogAndComicRef(
    val catalog: CatalogEntity,
    val comic: ComicEntity
)
