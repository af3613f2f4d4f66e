/*
 * Builds a paged stream of comic entities filtered by catalog, repository type, optional genre,
 * search text and optional source, by passing those filters to a ComicListSource inside a Paging
 * Pager. Any error in the stream is logged and replaced by empty paging data, and the upstream
 * work runs on the IO dispatcher.
 */
package com.gartevik.ecomic.data.repository.impl

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.gartevik.ecomic.data.pagingsource.ComicListSource
import com.gartevik.ecomic.data.repository.RemoteDataSource
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.network.parser.ParserFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import timber.log.Timber

class RemoteDataSourceImpl(
    private val parserFactory: ParserFactory
) : RemoteDataSource {
    override fun observerComicListWithCatalog(
        catalogType: CatalogType,
        repositoryType: RepositoryType,
        genre: GenreEntity?,
        querySearch: String,
        comicSource: String?,
    ): Flow<PagingData<ComicEntity>> {
        // The pager calls this lambda whenever it needs a fresh paging source, such as after
        // invalidation, so each new source gets the same filters.
        return Pager(PagingConfig(PAGE_SIZE)) {
            ComicListSource(
                parserFactory,
                repositoryType,
                catalogType,
                genre,
                querySearch,
                comicSource
            )
        }.flow
            .catch {
                Timber.e(it)
                emit(PagingData.empty())
            }.flowOn(Dispatchers.IO)
    }

}
