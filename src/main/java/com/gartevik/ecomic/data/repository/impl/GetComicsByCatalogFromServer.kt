package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.common.exceptions.NoInternetException
import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.model.remote.ListFilter
import com.gartevik.ecomic.model.remote.SortOrder
import com.gartevik.ecomic.network.NetworkMonitorManager

suspend fun ComicRepositoryImpl.getComicsByCatalogFromServer(
    comicSource: String?,
    catalogType: CatalogType,
    genre: GenreEntity?,
    page: Int,
    limit: Int,
    shouldSaveToDb: Boolean
): List<ComicEntity> {
    // Offline throws before the cache is checked, so even cached popular comics are not returned
    // without a connection.
    if (!NetworkMonitorManager.isNetworkConnected) {
        throw NoInternetException()
    }
    val nonNullComicSource = getOrDefaultSource(comicSource)
    val result = withIOContext {
        val parser = createParser(nonNullComicSource)
        when (catalogType) {
            CatalogType.POPULARITY -> {
                // Only cached entries from this source count. Any match is returned as is,
                // whatever the page, and the parser is skipped.
                val cached = storiesDataStore.getPopularStories().filter { it.comicSource == nonNullComicSource }
                if (cached.isNotEmpty()) {
                    return@withIOContext cached
                }
                val fetched = parser.getList(
                    page,
                    ListFilter.Advanced(
                        sortOrder = SortOrder.POPULARITY,
                        status = setOf(ComicStatus.ALL)
                    )
                )
                // Only a fresh fetch writes the popular cache. Cache hits never rewrite it.
                storiesDataStore.setPopularStories(fetched)
                fetched
            }

            CatalogType.UPDATED -> parser.getList(
                page,
                ListFilter.Advanced(
                    sortOrder = SortOrder.UPDATED,
                    status = setOf(ComicStatus.ALL)
                )
            )

            CatalogType.NEWEST -> parser.getList(
                page,
                ListFilter.Advanced(
                    sortOrder = SortOrder.NEWEST,
                    status = setOf(ComicStatus.ALL)
                )
            )

            CatalogType.RATING -> parser.getList(
                page,
                ListFilter.Advanced(
                    sortOrder = SortOrder.RATING,
                    status = setOf(ComicStatus.ALL)
                )
            )

            CatalogType.GENRES -> {
                // A GENRES request with no genre yields an empty list without calling the parser.
                genre ?: return@withIOContext emptyList()
                parser.getList(
                    page, ListFilter.Advanced(
                        sortOrder = SortOrder.ALL,
                        genres = setOf(genre),
                        status = setOf(ComicStatus.ALL)
                    )
                )
            }
            else -> emptyList()
        }
    }.take(limit)
    // The list is saved after trimming to limit. For example, 24 fetched with limit 10 saves only
    // the first 10.
    if (shouldSaveToDb) {
        saveComicCatalogToDb(result, catalogType)
    }
    return result
}
