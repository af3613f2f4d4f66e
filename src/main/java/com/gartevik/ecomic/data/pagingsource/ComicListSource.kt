/*
 * Loads pages of ComicEntity for Paging from a parser that is picked per load, turning each
 * CatalogType into a ListFilter with a sort order, genres, statuses or a search query. Page keys
 * are 1-based integers. Each non-empty page links to the previous and next numbers, and an empty
 * page stops paging. Being offline, or a search with no query, returns an error before any parser
 * is called. Any exception thrown while fetching becomes an error result.
 */
package com.gartevik.ecomic.data.pagingsource

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.isValid
import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.common.extensions.string
import com.gartevik.ecomic.common.exceptions.NoInternetException
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.model.remote.ListFilter
import com.gartevik.ecomic.model.remote.SortOrder
import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.ecomic.network.parser.BaseStoryParser
import com.gartevik.ecomic.network.parser.ParserFactory

import timber.log.Timber

/**
 * genre is read only for GENRES, querySearch only for QUERY_SEARCH, and a valid comicSource
 * overrides the parser choice made from repositoryType.
 */
public class ComicListSource(
    private val parserFactory: ParserFactory,
    private val repositoryType: RepositoryType,
    private val catalogType: CatalogType,

    private val genre: GenreEntity?,
    private val querySearch: String,
    private val comicSource: String?
) : PagingSource<Int, ComicEntity>() {

    /**
     * An explicit valid source name wins. Otherwise COMIC gets the comic parser and every other
     * repository type gets the novel parser. Each catalog branch calls this anew, so the factory
     * is asked on every load.
     */
    private suspend fun comicParser(): BaseStoryParser {
        if (comicSource != null && comicSource.isValid()) return parserFactory.selectParser(
            ComicSource.parse(comicSource)
        )

        return when (repositoryType) {
            RepositoryType.COMIC -> parserFactory.createComicParser()
            else -> parserFactory.createNovelParser()
        }
    }

    /**
     * Returns the page number of the page closest to the anchor position, so a refresh starts from
     * the page currently in view.
     */
    override fun getRefreshKey(state: PagingState<Int, ComicEntity>): Int? =
        state.anchorPosition?.let { anchor ->
            state.closestPageToPosition(anchor)?.let { page ->
                page.prevKey?.plus(1) ?: page.nextKey?.minus(1)
            }
        }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ComicEntity> =
        withIOContext {
            var comicEntityList: List<ComicEntity> = emptyList()

            // The connectivity check runs first, so offline loads never reach a parser and surface
            // NoInternetException as an error result.
            if (!NetworkMonitorManager.isNetworkConnected()) {
                Timber.d("load() offline")
                return@withIOContext LoadResult.Error(NoInternetException())
            }

            // An empty query would mean an unfiltered request. It is rejected with a resource
            // message, which string() turns into "" if the lookup fails.
            if (catalogType == CatalogType.QUERY_SEARCH && querySearch.isEmpty()) {
                val mess = string(R.string.search_by_comic_or_novel_name_error_message)
                return@withIOContext LoadResult.Error(Throwable(mess))
            }

            try {
                // The first load has no key, so it starts at page 1.
                val currentPage = params.key ?: 1

                comicEntityList = when (catalogType) {
                    CatalogType.UPDATED -> comicParser().getList(
                        currentPage,
                        ListFilter.Advanced(SortOrder.UPDATED, states = setOf(ComicStatus.ALL))
                    )

                    // Without a genre this yields an empty list, which then ends paging.
                    CatalogType.GENRES -> {
                        var comicEntities: List<ComicEntity> = emptyList()
                        if (genre != null) {
                            comicEntities = comicParser().getList(
                                currentPage,
                                ListFilter.Advanced(
                                    SortOrder.ALL,
                                    genres = setOf(genre),
                                    states = setOf(ComicStatus.ALL)
                                )
                            )
                        }

                        comicEntities
                    }

                    CatalogType.NEWEST -> comicParser().getList(
                        currentPage,
                        ListFilter.Advanced(SortOrder.NEWEST, states = setOf(ComicStatus.ALL))
                    )

                    CatalogType.RATING -> comicParser().getList(
                        currentPage,
                        ListFilter.Advanced(SortOrder.RATING, states = setOf(ComicStatus.ALL))
                    )

                    CatalogType.QUERY_SEARCH -> comicParser().getList(
                        currentPage,
                        ListFilter.Search(querySearch)
                    )

                    // The catalog enum name, e.g. "ONGOING", is handed to ComicStatus.parse to
                    // build the status filter. The three branches below do the same with their own
                    // names.
                    CatalogType.ONGOING -> comicParser().getList(
                        currentPage,
                        ListFilter.Advanced(
                            SortOrder.UPDATED,
                            states = setOf(ComicStatus.parse(catalogType.name))
                        )
                    )

                    CatalogType.COMPLETED -> comicParser().getList(
                        currentPage,
                        ListFilter.Advanced(
                            SortOrder.UPDATED,
                            states = setOf(ComicStatus.parse(catalogType.name))
                        )
                    )

                    CatalogType.ABANDONED -> comicParser().getList(
                        currentPage,
                        ListFilter.Advanced(
                            SortOrder.UPDATED,
                            states = setOf(ComicStatus.parse(catalogType.name))
                        )
                    )

                    CatalogType.PAUSED -> comicParser().getList(
                        currentPage,
                        ListFilter.Advanced(
                            SortOrder.UPDATED,
                            states = setOf(ComicStatus.parse(catalogType.name))
                        )
                    )

                    else -> emptyList()
                }

                // Both keys null tells Paging there is nothing before or after. This is also how
                // the list ends once the parser runs past its last page.
                if (comicEntityList.isEmpty()) {
                    LoadResult.Page(
                        data = emptyList(),
                        prevKey = null,
                        nextKey = null,
                    )
                } else {
                    // Page 3 gives prevKey 2 and nextKey 4, and page 1 gives prevKey null. nextKey
                    // is always set, so appending continues until a page comes back empty.
                    LoadResult.Page(
                        data = comicEntityList,
                        prevKey = if (currentPage != 1) currentPage - 1 else null,
                        nextKey = currentPage + 1
                    )
                }
            } catch (ex: Exception) {
                // Any fetch or parse failure is logged and returned as an error result rather than
                // thrown, so Paging can report it and offer a retry.
                Timber.e(ex)
                LoadResult.Error(ex)
            }
        }

}
