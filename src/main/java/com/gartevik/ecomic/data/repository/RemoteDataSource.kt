package com.gartevik.ecomic.data.repository

import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import kotlinx.coroutines.flow.Flow

/**
 * Remote comic source queried with optional genre, search and sort filters.
 */
interface RemoteDataSource {
    // Lấy dữ liệu theo các bộ lọc
    fun observerComicListWithCatalog(
        catalog: CatalogType,
        repository: RepositoryType,
        genre: GenreEntity?,
        search: String?,
        sortField: String?
    ): Flow<List<ComicEntity>>
}
