package com.gartevik.ecomic.data.repository

import androidx.paging.PagingData
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import kotlinx.coroutines.flow.Flow

/**
 * Remote comic source queried with optional genre and search filters, one page at a time.
 */
interface RemoteDataSource {
    // Lấy dữ liệu theo các bộ lọc
    fun observerComicListWithCatalog(
        catalogType: CatalogType,
        repositoryType: RepositoryType,
        genre: GenreEntity?,
        querySearch: String = "",
        comicSource: String? = null
    ): Flow<PagingData<ComicEntity>>
}
