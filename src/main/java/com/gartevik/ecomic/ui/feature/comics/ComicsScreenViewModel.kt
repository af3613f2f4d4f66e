/*
 * Backs a comics list screen: it reads the catalog type, repository type, genre key, source and
 * keyword from the saved navigation arguments, works out a screen title, and publishes one paged
 * comic stream. The init block starts the catalog stream, unless the catalog is a query search.
 * Later calls to refresh or search replace it, with listJob holding the collector whose output is
 * current. When an error is tagged COMIC_LIST, the exception callback resets the list to empty.
 */
package com.gartevik.ecomic.ui.feature.comics

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.isValid
import com.gartevik.ecomic.common.extensions.string
import com.gartevik.ecomic.common.extensions.urlDecode
import com.gartevik.ecomic.data.repository.ComicRepository
import com.gartevik.ecomic.data.repository.RemoteDataSource
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.ui.base.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce

class ComicsScreenViewModel(
    savedStateHandle: SavedStateHandle,
    private val remoteDataSource: RemoteDataSource,
    private val comicRepository: ComicRepository,
) : BaseViewModel() {
    private val args: ComicsArgs = ComicsArgs(savedStateHandle)
    /**
     * CatalogType.valueOf throws IllegalArgumentException if the stored argument is not the exact
     * name of a constant; the same holds for every later valueOf call on the arguments.
     */
    val isQuerySearch = CatalogType.valueOf(args.catalogType) == CatalogType.QUERY_SEARCH
    /**
     * Starts as the navigation keyword, and only search changes it; refresh then reuses the latest
     * value as its query.
     */
    var keyword = args.keyword
        private set
    private val _comicList: MutableStateFlow<PagingData<ComicEntity>> =
        MutableStateFlow(PagingData.empty())
    /**
     * Shares one cached paging stream across collectors in viewModelScope, so the pages survive a
     * UI resubscription.
     */
    val comicList: Flow<PagingData<ComicEntity>> =
        _comicList.asStateFlow().cachedIn(viewModelScope)

    private val _title: MutableStateFlow<String?> = MutableStateFlow("")
    val title: StateFlow<String?> = _title.asStateFlow()

    /**
     * Stays true until the first search coroutine runs; search's duplicate-query guard depends on
     * it.
     */
    private val _firstInit: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val firstInit: StateFlow<Boolean> = _firstInit.asStateFlow()

    private var genre: GenreEntity? = null

    private var listJob: Job? = null

    init {
        // Only the event name is checked: a COMIC_LIST failure replaces the list with empty paging
        // data, and other names leave it unchanged.
        handleExceptionCallback = { name, _, _ ->
            if (name == EventName.COMIC_LIST.name) {
                _comicList.value = PagingData.empty()
            }
        }
        // Touches the lazy handler so it is created before the first launch
        coroutineExceptionHandler

        viewModelScopeIO() {
            if (CatalogType.valueOf(args.catalogType) == CatalogType.QUERY_SEARCH) {
                return@viewModelScopeIO
            }
            // The genre is looked up only for GENRES catalogs whose decoded key passes isValid;
            // otherwise genre stays null for every later stream request.
            if (CatalogType.valueOf(args.catalogType) == CatalogType.GENRES && args.genreKey.urlDecode().isValid()) {
                val genreKey = args.genreKey.urlDecode()
                val comicSource = args.comicSource
                genre = comicRepository.getGenre(genreKey, comicSource = comicSource)
                if (genre == null) {
                    // Unknown genre: fall back to a placeholder entry
                    genre = GenreEntity(
                        key = genreKey,
                        name = string(R.string.error),
                        comicSource = comicSource
                    )
                }
            }
            // NEWEST and RATING pick their title from the repository type: COMIC gets one string,
            // and any other type gets the alternative.
            _title.value = when (CatalogType.valueOf(args.catalogType)) {
                CatalogType.UPDATED -> {
                    string(R.string.title_updated)
                }

                CatalogType.NEWEST -> {
                    if (RepositoryType.valueOf(args.repositoryType) == RepositoryType.COMIC) {
                        string(R.string.title_top_views)
                    } else {
                        string(R.string.title_top_celss)
                    }
                }

                CatalogType.POPULARITY -> {
                    string(R.string.title_popularity)
                }

                CatalogType.ONGOING -> {
                    string(R.string.title_ongoing)
                }

                CatalogType.COMPLETED -> {
                    string(R.string.title_completed)
                }

                CatalogType.RATING -> {
                    if (RepositoryType.valueOf(args.repositoryType) == RepositoryType.COMIC) {
                        string(R.string.title_highest_rated)
                    } else {
                        string(R.string.title_most_liked)
                    }
                }

                CatalogType.GENRES -> {
                    genre?.name ?: string(R.string.error)
                }

                else -> {
                    string(R.string.error)
                }
            }
            if (CatalogType.valueOf(args.catalogType) == CatalogType.QUERY_SEARCH) {
                return@viewModelScopeIO
            }
            // Each new PagingData this stream emits replaces the published list for as long as the
            // init coroutine keeps collecting.
            remoteDataSource.observerComicListWithCatalog(
                CatalogType.valueOf(args.catalogType),
                repositoryType = RepositoryType.valueOf(args.repositoryType),
                genre = genre,
                comicSource = args.comicSource
            ).cachedIn(viewModelScope).collect {
                _comicList.value = it
            }
        }
        // Runs even though the keyword equals itself, because firstInit is still true, so search's
        // guard lets it through.
        if (keyword.isValid()) {
            search(keyword)
        }
    }

    fun refresh() {
        viewModelScopeIO {
            // Each call cancels the previous refresh or search collector, so only one of those
            // streams writes to the list.
            listJob?.cancel()
            // Stores this coroutine's own Job so that the next refresh or search can cancel it.
            listJob = currentCoroutineContext()[Job]
            val result = remoteDataSource.observerComicListWithCatalog(
                CatalogType.valueOf(args.catalogType),
                repositoryType = RepositoryType.valueOf(args.repositoryType),
                genre = genre,
                querySearch = keyword,
                comicSource = args.comicSource
            ).cachedIn(viewModelScope)
            result.collect { pager ->
                _comicList.value = pager
            }
        }
    }

    /**
     * The callback runs on Main only after saveComicToDb returns; if the save throws,
     * blockContinue is never invoked.
     */
    fun saveComicToDb(
        comicEntity: ComicEntity,
        blockContinue: () -> Unit
    ) {
        viewModelScopeIO {
            comicRepository.saveComicToDb(comicEntity)
            withContext(Dispatchers.Main) {
                blockContinue.invoke()
            }
        }
    }

    fun search(query: String) {
        // Skips a repeated query once a search has run; for example, after searching "abc",
        // calling search("abc") again does nothing, while search("abd") starts a new stream.
        if (keyword == query && !firstInit.value) return
        keyword = query
        viewModelScopeIO {
            _firstInit.value = false
            listJob?.cancel()
            listJob = currentCoroutineContext()[Job]
            // Always requests a QUERY_SEARCH stream, whatever the catalog argument, and still
            // passes the genre resolved in init.
            remoteDataSource.observerComicListWithCatalog(
                catalogType = CatalogType.QUERY_SEARCH,
                repositoryType = RepositoryType.valueOf(args.repositoryType),
                genre = genre,
                querySearch = query,
                comicSource = args.comicSource
            ).cachedIn(viewModelScope)
                .debounce(100L)
                .collect { pager ->
                    _comicList.value = pager
                }
        }
    }


    /**
     * Labels that the exception callback uses to tell failures apart; it checks only COMIC_LIST.
     */
    enum class EventName {
        COMIC_LIST,
    }
}
