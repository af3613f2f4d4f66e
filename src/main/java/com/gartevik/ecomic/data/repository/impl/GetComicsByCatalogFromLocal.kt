package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.entities.ComicEntity

suspend fun ComicRepositoryImpl.getComicsByCatalogFromLocal(
    catalogType: CatalogType,
    limit: Int
): List<ComicEntity> {
    TODO()
}
