/*
 * Serves comic or novel data for one repository type by combining the DAOs from ECDatabase, the
 * cached popular list in StoriesDataStore, and per-source parsers from ParserFactory. Most read
 * paths send stored rows first. When the network is connected and a sync is due, they then fetch
 * from a parser, save the result and send it again. The working source comes from
 * getOrDefaultSource, which falls back to the factory's current comic or novel source according to
 * reposType. Chapter lists pass through handleLockChapters with the user's premium flag before
 * leaving. Suggestions are built from history and bookmarks and stored as SuggestionEntity rows,
 * which observerGenerateSuggestions later reads back.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.common.exceptions.NoInternetException
import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.common.isValid
import com.gartevik.ecomic.common.needSync
import com.gartevik.ecomic.data.remote.network.datasource.StoryRemoteDateSource
import com.gartevik.ecomic.data.repository.ComicRepository
import com.gartevik.ecomic.data.repository.UserRepository
import com.gartevik.ecomic.database.ECDatabase
import com.gartevik.ecomic.datastore.AppConfigDataStore
import com.gartevik.ecomic.datastore.StoriesDataStore
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.DEFAULT_COMIC_SOURCE
import com.gartevik.ecomic.model.DEFAULT_NOVEL_SOURCE
import com.gartevik.ecomic.model.ObserverResult
import com.gartevik.ecomic.model.ObserverStatus
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.model.SearchResult
import com.gartevik.ecomic.model.entities.CatalogEntity
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.model.entities.SuggestionEntity
import com.gartevik.ecomic.model.entities.handleLockChapters
import com.gartevik.ecomic.model.remote.ListFilter
import com.gartevik.ecomic.model.remote.SortOrder
import com.gartevik.ecomic.model.orDefaultSource
import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.ecomic.network.parser.BaseStoryParser
import com.gartevik.ecomic.network.parser.ParserFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * Each DAO is taken once from the database at construction. reposType decides whether default
 * sources, genre observation and suggestions use the comic side or the novel side.
 */
@Suppress("TooManyFunctions")
class ComicRepositoryImpl(
    internal val reposType: RepositoryType,
    internal val parserFactory: ParserFactory,
    private val storyRemoteDateSource: StoryRemoteDateSource,
    internal val appConfigDataStore: AppConfigDataStore,
    private val storiesDataStore: StoriesDataStore,
    private val userRepository: UserRepository,
    database: ECDatabase,
) : ComicRepository {
    /**
     * These DAO handles live as long as the repository; genreDao is internal rather than private,
     * so it is reachable from elsewhere in the module.
     */
    private val comicDao = database.comicDao()
    private val comicDetailDao = database.comicDetailDao()
    private val chapterDao = database.chapterDao()
    private val catalogDao = database.catalogDao()
    internal val genreDao = database.genreDao()
    private val suggestionDao = database.suggestionDao()
    private val historyDao = database.historyDao()
    private val readingDao = database.readingDao()

    /**
     * An explicit source is returned unchanged, even if it names the other repository type. With
     * null, a COMIC repository uses the factory's current comic source or DEFAULT_COMIC_SOURCE's
     * name, and any other type uses the novel counterpart. orDefaultSource receives true on the
     * comic path and false on the novel path.
     */
    fun getOrDefaultSource(source: String?): String = source ?: when (reposType) {
        RepositoryType.COMIC -> (parserFactory.currentComicSource ?: DEFAULT_COMIC_SOURCE.name).orDefaultSource(true)
        else -> (parserFactory.currentNovelSource ?: DEFAULT_NOVEL_SOURCE.name).orDefaultSource(false)
    }

    /**
     * Selects a parser for the parsed source. createParser below instead branches only on whether
     * the parsed source is a comic and calls the factory's comic or novel method, without passing
     * the source itself.
     */
    private fun comicParser(comicSource: String): BaseStoryParser =
        parserFactory.selectParser(ComicSource.parse(comicSource))

    private suspend fun createParser(comicSource: String) =
        if (ComicSource.parse(comicSource).isComic) {
            parserFactory.createComicParser()
        } else {
            parserFactory.createNovelParser()
        }

    /**
     * Returns the stored detail with its chapters replaced by the lock-adjusted list, paired with
     * that same list. With no stored row, the result is a null detail and an empty list.
     */
    private suspend fun getLocalComicDetail(
        id: Long,
        comicSource: String,
    ): Pair<ComicDetailEntity?, List<ChapterEntity>> {
        val comicDetailAndChapters = comicDetailDao.getComicDetailAndChapters(id, comicSource)
        // Chapters are locked or unlocked depending on the user's plan.
        val chapters = comicDetailAndChapters?.chapters?.handleLockChapters(isPremiumPlan()) ?: emptyList()
        val comicDetail = comicDetailAndChapters?.comicDetail?.copy(chapters = chapters)
        return Pair(comicDetail, chapters)
    }

    /**
     * Comics are written before their catalog rows, so every CatalogEntity refers to a comic
     * already stored. A catalog row keeps only the id, catalog type and source; an empty list
     * leads to two calls with no arguments.
     */
    private suspend fun saveComicCatalogToDb(comics: List<ComicEntity>, catalogType: CatalogType) {
        val catalogs = comics.map { CatalogEntity(it.id, catalogType, comicSource = it.comicSource) }
        comicDao.insertsOrReplace(*comics.toTypedArray())
        catalogDao.insertsOrReplace(*catalogs.toTypedArray())
    }

    /**
     * Stores the detail, a ComicEntity derived from it, and all its chapters. Each chapter's
     * storyId is overwritten with the detail's id, so parsed chapters always link to this detail
     * whatever storyId they arrived with.
     */
    private suspend fun saveComicDetailToDb(comicDetail: ComicDetailEntity) {
        comicDetailDao.insertsOrReplace(comicDetail)
        comicDao.insertsOrReplace(ComicEntity.fromComicDetail(comicDetail))
        val chapters = comicDetail.chapters.map { it.copy(storyId = comicDetail.id) }
        chapterDao.insertsOrReplace(*chapters.toTypedArray())
    }

    /**
     * Single-row write used by callers outside this class; no catalog or detail rows are touched.
     */
    override suspend fun saveComicToDb(comic: ComicEntity) {
        withIOContext {
            comicDao.insertsOrReplace(comic)
        }
    }

    /**
     * Main function to generate suggestions, implementing a hybrid approach.
     */
    override suspend fun generateSuggestions(): List<ComicDetailEntity> =
        withIOContext {
            Timber.d("generateSuggestions() entry")
            // One timestamp is shared by every SuggestionEntity created in this call.
            val currentTime = System.currentTimeMillis()
            // A non-comic repository always builds suggestions for the literal "NOVELVN" source,
            // whatever novel source is currently chosen.
            val source = if (reposType == RepositoryType.COMIC) getOrDefaultSource(null) else "NOVELVN"
            // Old suggestions for the source are removed before any other work. If the base list
            // then turns out empty, the call returns with no suggestions left stored for that
            // source.
            suggestionDao.clearSuggestions(source)
            val comicsBase = fetchComicBase(source)
            Timber.d("generateSuggestions comicsBase ${comicsBase.isEmpty()}")
            if (comicsBase.isEmpty()) return@withIOContext emptyList()

            // Step 1: Extract, deduplicate genres from base list
            val genres = comicsBase.flatMap { it.genres }
            // Genres are compared by id only, so two genre objects with the same id count once.
            val uniqueGenres = genres.distinctBy { it.id }
            var suggestions = listOf<ComicDetailEntity>()
            // Only these two literal sources ask a parser for suggestions from the genre set, and
            // their results are tagged with the source. For any other source, or when that call
            // returns nothing, the catalog fallback below runs.
            if (source == "NETTRUYEN" || source == "NOVELVN") {
                suggestions = createParser(source).getSuggestions(uniqueGenres)
                    .map { it.copy(comicSource = source) }
            }
            if (suggestions.isEmpty()) {
                // Popularity catalog first; the rating catalog is used only when popularity yields
                // nothing after its own filters.
                var bestComics = fetchHotComics24h(source, comicsBase)
                if (bestComics.isEmpty()) {
                    bestComics = fetchFavoriteComics(source, comicsBase)
                }

                // Step 4: Filter by related genres
                suggestions = bestComics
                    .sortedWith(ViewsDescendingComparator())
                    .filter { comic ->
                        // Check if this comic has at least one genre matching base comics
                        val comicGenres = comic.genres
                        // A comic passes only if it shares a genre id with the base and is not
                        // NSFW; comics with no genres are dropped. Example: base genres {1, 4}; a
                        // comic with {4, 9} passes, one with {2} does not. The filter keeps the
                        // order set by the comparator above.
                        comicGenres.isNotEmpty() && comicGenres.any { genre ->
                            uniqueGenres.any { it.id == genre.id }
                        } && !comic.isNsfw
                    }
            }


            // Step 5: Create suggestions and save
            val result = suggestions.map { comic ->
                val suggestion = SuggestionEntity(
                    comicId = comic.id,
                    chapterCount = comic.chapters.size,
                    comicSource = source,
                    shown = false,
                    createTime = currentTime
                )
                // Each suggested detail and its chapters are stored before its suggestion row, so
                // the row's comic can be read when observerGenerateSuggestions loads it.
                // chapterCount is the size of the chapter list at this point, for example 0 for a
                // parser result without chapters.
                saveComicDetailToDb(comic)
                suggestionDao.insertsOrReplace(suggestion)
                comic
            }
            // The returned details keep the same order as the saved suggestions.
            result
        }

    /**
     * Bookmarks come before history, and a comic present in both appears twice;
     * generateSuggestions deduplicates genres itself. Null comics and comics without a stored
     * detail are dropped. The rest keep their stored chapters and must have a valid webUrl and
     * match the given source.
     */
    private suspend fun fetchComicBase(snapshotComicSource: String): List<ComicDetailEntity> {
        val historyComics = historyDao.getAllHistoryDetail().map { it.comic }
        val bookmarkComics = readingDao.getBookmarks().map { it.comic }
        val comics = bookmarkComics + historyComics

        return comics.mapNotNull { comic ->
            if (comic == null) return@mapNotNull null
            // One detail query per history or bookmark entry.
            comicDetailDao.getComicDetailAndChapters(
                comic.id,
                comic.comicSource
            )?.let {
                it.comicDetail.copy(chapters = it.chapters)
            }
        }.filter { it.webUrl.isValid() && it.comicSource == snapshotComicSource }
    }

    /**
     * Takes up to 30 popularity catalog rows for the source and drops those already in the base or
     * with an invalid webUrl. Each remaining row becomes a detail: the stored one when present,
     * otherwise one fetched with the source's parser. Fetched details are not saved here;
     * generateSuggestions saves only the ones that survive its filters.
     */
    private suspend fun fetchHotComics24h(
        snapshotComicSource:String,
        comicsBase:List<ComicDetailEntity>
    ):List<ComicDetailEntity>{
        val hotComics24h = catalogDao
            .getComicListByCatalog(CatalogType.POPULARITY, snapshotComicSource, 30)
            .filter {
                // The base id list is rebuilt for every row, and only ids are compared, not
                // sources.
                !comicsBase.map{ comic-> comic.id }.contains(it.comic.id) &&
                        it.comic.webUrl.isValid()
            }
            .map {
                val comicDetailEntity =
                    comicDetailDao
                        .getComicDetailAndChapters(it.comic.id, it.comic.comicSource)
                        ?.let{ result -> result.comicDetail.copy(chapters = result.chapters) }
                        ?: comicParser(snapshotComicSource)
                            .getComicDetail(
                                it.comic.id,
                                it.comic.webUrl
                            )
                comicDetailEntity
            }.filter { it.isNsfw == false }
        return hotComics24h
    }

    private suspend fun fetchFavoriteComics(
        snapshotComicSource:String,
        comicsBase:List<ComicDetailEntity>
    ):List<ComicDetailEntity>{
        // Same steps as fetchHotComics24h, driven by the rating catalog instead of popularity.
        val favoriteComics = catalogDao.getComicListByCatalog(CatalogType.RATING, snapshotComicSource, 30)
            .filter { !comicsBase.map{ comic-> comic.id }.contains(it.comic.id) && it.comic.webUrl.isValid() }
            .map {
                val comicDetailEntity = comicDetailDao
                    .getComicDetailAndChapters(it.comic.id, it.comic.comicSource)
                    ?.let{ result -> result.comicDetail.copy(chapters = result.chapters) }
                    ?: comicParser(snapshotComicSource)
                        .getComicDetail(
                            it.comic.id,
                            it.comic.webUrl
                        )
                comicDetailEntity
            }.filter { !it.isNsfw }

        return favoriteComics
    }

    override suspend fun getComic(comicId: Long, comicSource: String): ComicEntity? =
        withIOContext {
            // The DAO takes the source first, then the id.
            comicDao.getComic(comicSource, comicId)
        }

    override suspend fun getComicByKey(key: String, comicSource: String): ComicEntity? =
        withIOContext {
            comicDao.getComicByKey(comicSource, key)
        }

    /**
     * Throws NoInternetException before a source is even resolved. The result of the chosen branch
     * is cut to limit after the IO block, so a cached popular list is truncated too. Cached and
     * fetched lists alike are written to the catalog when shouldSaveToDb is true.
     */
    override suspend fun getComicsByCatalogFromServer(
        catalogType: CatalogType,
        genre: GenreEntity?,
        page: Int,
        limit: Int,
        comicSource: String?,
        shouldSaveToDb: Boolean,
    ): List<ComicEntity> {
        if (!NetworkMonitorManager.isNetworkConnected()) {
            throw NoInternetException()
        }
        // A null source resolves to the current default for this repository type.
        val nonNullComicSource = getOrDefaultSource(comicSource)
        val result = withIOContext {
            // The parser is created even for branches that end up not using it, such as a popular
            // cache hit or a missing genre.
            val parser = createParser(nonNullComicSource)
            when (catalogType) {
                CatalogType.POPULARITY -> {
                    // Only cached entries from this source count. On the first page any match is
                    // returned as is and the parser is skipped.
                    val cached = storiesDataStore.getPopularStories().filter { it.comicSource == nonNullComicSource }
                    if (page == 1 && cached.isNotEmpty()) {
                        return@withIOContext cached
                    }
                    // A first page with no cached entries, or any later page, goes to the parser
                    // with popularity order and all statuses.
                    val fetched = parser.getList(
                        page,
                        ListFilter.Advanced(
                            sortOrder = SortOrder.POPULARITY,
                            states = setOf(ComicStatus.ALL)
                        )
                    )
                    // Only a fresh first-page fetch writes the popular cache. Cache hits never rewrite it.
                    if (page == 1) storiesDataStore.setPopularStories(fetched)
                    fetched
                }

                // UPDATED, NEWEST and RATING differ only in the sort order passed to the parser.
                CatalogType.UPDATED -> parser.getList(
                    page,
                    ListFilter.Advanced(
                        sortOrder = SortOrder.UPDATED,
                        states = setOf(ComicStatus.ALL)
                    )
                )

                CatalogType.NEWEST -> parser.getList(
                    page,
                    ListFilter.Advanced(
                        sortOrder = SortOrder.NEWEST,
                        states = setOf(ComicStatus.ALL)
                    )
                )

                CatalogType.RATING -> parser.getList(
                    page,
                    ListFilter.Advanced(
                        sortOrder = SortOrder.RATING,
                        states = setOf(ComicStatus.ALL)
                    )
                )

                CatalogType.GENRES -> {
                    // Without a genre the block returns an empty list. That empty result still
                    // reaches the save step below.
                    genre ?: return@withIOContext emptyList()
                    parser.getList(
                        page, ListFilter.Advanced(
                            sortOrder = SortOrder.ALL,
                            genres = setOf(genre),
                            states = setOf(ComicStatus.ALL)
                        )
                    )
                }
                else -> emptyList()
            }
        }.take(limit)
        // Example: with limit 10 and a parser page of 24 comics, the first 10 are stored and
        // returned.
        if (shouldSaveToDb) {
            saveComicCatalogToDb(result, catalogType)
        }
        return result
    }

    /**
     * Loads genre by [key]
     * @return [GenreEntity] or null if genre with this [key] does not exists
     */
    override suspend fun getGenre(key: String, comicSource: String): GenreEntity? =
        withIOContext {
            genreDao.getGenre(key, comicSource)
        }

    /**
     * The genres of the selected source: stored ones first, then the server's when a sync is due;
     * a change of source starts over.
     */
    override fun observerGenres(): Flow<List<GenreEntity>> =
        channelFlow {
            // collectLatest cancels an unfinished syncGenres when the source changes, so a slow
            // server fetch for the old source is abandoned.
            appConfigDataStore.observerSource(reposType == RepositoryType.COMIC)
                .collectLatest { source -> syncGenres(source) }
        }.catch {
            // An error ends the flow after one empty list, and later source changes are no longer
            // observed.
            Timber.e(it)
            emit(emptyList())
        }.flowOn(Dispatchers.IO)

    private suspend fun ProducerScope<List<GenreEntity>>.syncGenres(
        source: String?,
    ) {
        // A null source from the config resolves to the repository's default source.
        val comicSource = getOrDefaultSource(source)
        // With every feature unlocked the NSFW genres are listed too.
        var genres = if (appConfigDataStore.getUnlockAllFeature()) {
            genreDao.getGenresWithNsfw(comicSource)
        } else {
            genreDao.getGenres(comicSource)
        }

        // Stored genres are sent first, even when there are none, so the collector always receives
        // an initial list.
        send(genres)

        if (!NetworkMonitorManager.isNetworkConnected()) return

        // Only the first stored genre's syncLast decides whether a sync is due; an empty store
        // always syncs when online.
        if (genres.isNotEmpty() && !needSync(genres[0].syncLast)) return

        // getGenresFromServer parses with getOrDefaultSource(null) and inserts any non-empty
        // result itself, before the comparison below.
        val genresRemote: List<GenreEntity> = getGenresFromServer()
        // Nothing to update when the remote genres match the local ones by id
        if (genresRemote.isEmpty() || (genres.size == genresRemote.size && genresRemote.all { remote -> genres.any { local -> remote.id == local.id } })) return
        // An empty remote list returns above, so the stored genres are kept and first() below has an
        // entry.
        genres = genresRemote
        send(genres)
        // The source is read from the first remote genre. clean runs before the insert, so genres
        // that are no longer listed remotely disappear for that source.
        genreDao.clean(genres.first().comicSource)
        genreDao.insertsOrReplace(*genres.toTypedArray())
    }

    private suspend fun getGenresFromServer(): List<GenreEntity> {
        if (!NetworkMonitorManager.isNetworkConnected()) {
            throw NoInternetException()
        }
        val parser = comicParser(getOrDefaultSource(null))
        val result = parser.getGenres()
        if (result.isNotEmpty()) {
            genreDao.insertsOrReplace(*result.toTypedArray())
        }
        return result
    }

    /**
     * Emits a single list, built once: the stored suggestions for the current source turned into
     * ComicEntity values. Later table changes are not followed. An error becomes an empty list,
     * and the ifEmpty step yields an empty list only when the mapped list is already empty.
     */
    override fun observerGenerateSuggestions(): Flow<List<ComicEntity>> =
        flow {
            emit(
                suggestionDao.getSuggestions(getOrDefaultSource(null)).map {
                    ComicEntity.fromComicDetail(it.comicDetail)
                }.let { it.ifEmpty { emptyList() } }
            )
        }.flowOn(Dispatchers.IO)
            .catch {
                Timber.e(it)
                emit(emptyList())
            }

    /**
     * Can send three kinds of values in order: the stored detail or null, the server detail with
     * merged chapters when a refresh runs, and stored details without chapters that arrive through
     * the DAO's flow. The flow stays open while that DAO flow does.
     */
    override fun observerComicDetail(
        comicId: Long,
        webUrl: String,
        comicSource: String,
    ): Flow<ComicDetailEntity?> = channelFlow {
        // An id of -1 or an invalid source produces a single null, and then the flow completes.
        if (comicId == -1L || !comicSource.isValid()) {
            send(null)
            Timber.d("observerComicDetail() comicId = -1")
            return@channelFlow
        }

        val (localComic, localChapters) = getLocalComicDetail(comicId, comicSource)
        send(localComic)

        // A refresh is skipped when offline, or when stored chapters exist and their syncLast
        // shows no sync is due. A stored detail with no chapters is always refreshed when the
        // device is online.
        val isSkipUpdateFromServer = !NetworkMonitorManager.isNetworkConnected() ||
                (localComic?.chapters?.isNotEmpty() == true &&
                        !needSync(localComic.syncLast)
                        )
        if (!isSkipUpdateFromServer) {
            runCatching {
                // getComicDetailFromServer also saves the server detail and chapters to the
                // database before returning.
                val serverData = getComicDetailFromServer(comicSource, comicId, webUrl, localChapters.size)
                val serverChapters = serverData.chapters
                val isPremiumPlan = isPremiumPlan()
                // Stored chapters come first, so distinctBy keeps the stored copy of any id
                // present in both lists; the merge is then ordered by order, highest first.
                // Example: local ids 1, 2 and server ids 2, 3 give 1, 2, 3, with 2 taken from the
                // local list.
                val allChapters = (localChapters + serverChapters.handleLockChapters(isPremiumPlan)).distinctBy { it.id }
                    .sortedByDescending { it.order }
                // A failure in this block is only logged, and the flow continues to the DAO
                // observation below.
                send(serverData.copy(chapters = allChapters))
            }.onFailure { Timber.e(it) }
        }

        // The first emission matches what was already sent above, so skip it
        comicDetailDao.observerComicDetail(comicId, comicSource)
            .drop(1)
            .collect { comicDetailEntity ->
                // Fills in chapters for stored entities that have none; null entities and entities
                // that already hold chapters send nothing here.
                if (comicDetailEntity != null) {
                    if (comicDetailEntity.chapters.isEmpty()){
                        // Stored chapters for this detail's id, in the DAO's order-sorted form.
                        val rawChapters = chapterDao.getChaptersSortByOrder(comicDetailEntity.id)
                        val isPremium = isPremiumPlan()
                        val finalChapters = rawChapters.handleLockChapters(isPremium)

                        // Send the entity with the stored chapters, locks applied
                        send(comicDetailEntity.copy(chapters = finalChapters))
                    }

                }
            }
    }.flowOn(Dispatchers.IO)

    private suspend fun getComicDetailFromServer(
        comicSource: String,
        comicId: Long,
        webUrl: String,
        localChapterCount: Int
    ): ComicDetailEntity {
        // Checked before a parser is selected, so an offline call never reaches the parser or the
        // database.
        if (!NetworkMonitorManager.isNetworkConnected()) {
            throw NoInternetException()
        }
        val comicParser = comicParser(comicSource)
        val comicDetail = comicParser.getComicDetail(comicId, webUrl)
        saveComicDetailToDb(comicDetail)
        return comicDetail
    }

    /**
     * collectLatest restarts the catalog load for each new source and cancels a load that is still
     * running for the previous one.
     */
    override fun observerComicsByCatalog(catalogType: CatalogType, limit: Int): Flow<ObserverResult<List<ComicEntity>>> =
        channelFlow {
            appConfigDataStore.observerSource(reposType == RepositoryType.COMIC).map {
                getOrDefaultSource(it)
            }.collectLatest { source -> observerComicsByCatalog(source, catalogType, limit) }
        }.catch {
            Timber.e(it)
            // An error ends the stream with a FINAL result holding an empty list.
            emit(ObserverResult(ObserverStatus.FINAL, emptyList()))
        }.flowOn(Dispatchers.IO)

    /**
     * Emits LOADING, then LOCAL with stored rows unless the type is GENRES, then FINAL with server
     * rows when online. When offline, the stream for this source stops after LOCAL, or after
     * LOADING for GENRES.
     */
    private suspend fun ProducerScope<ObserverResult<List<ComicEntity>>>.observerComicsByCatalog(
        source: String,
        catalogType: CatalogType,
        limit: Int
    ) {
        Timber.d("getComicSourceObserver: $source")
        send(ObserverResult(ObserverStatus.LOADING, null))
        if (catalogType != CatalogType.GENRES) {
            // take(limit) repeats the limit already given to the DAO.
            catalogDao.getComicListByCatalog(catalogType, source, limit)
                .map { it.comic }
                .take(limit)
                .let { comics ->
                    send(ObserverResult(
                        status = ObserverStatus.LOCAL,
                        data = comics
                    ))
                }
        }
        if (NetworkMonitorManager.isNetworkConnected()) {
            val comics = if (catalogType != CatalogType.GENRES) {
                // For POPULARITY this may return the cached popular list instead of a fresh parser
                // page.
                getComicsByCatalogFromServer(
                    catalogType = catalogType,
                    genre = null,
                    page = 1,
                    limit = limit,
                    comicSource = source
                )
            } else {
                // GENRES loads page 1 with an empty genre set, ALL sort order and all statuses.
                val parser = createParser(source)
                val listFilter = ListFilter.Advanced(
                    sortOrder = SortOrder.ALL,
                    genres = emptySet(),
                    states = setOf(ComicStatus.ALL)
                )
                parser.getList(1, listFilter)
            }.take(limit)
            send(
                ObserverResult(
                status = ObserverStatus.FINAL,
                data = comics
            ))
            // FINAL is sent before saving, so the collector sees server data before it is stored.
            // The list is saved under the requested catalog type on both branches.
            saveComicCatalogToDb(
                comics = comics,
                catalogType = catalogType
            )
        }
    }

    /**
     * A null status searches all statuses. Any error that escapes search ends the flow with one
     * finished, empty result.
     */
    override fun observeSearch(keyword: String, comicSource: ComicSource?, status: ComicStatus?): Flow<SearchResult> =
        flow {
            search(this, comicSource, keyword, status ?: ComicStatus.ALL)
        }.catch { e ->
            Timber.e(e, "observeSearch() - Flow error")
            emit(SearchResult(isContinue = false, emptyMap()))
        }

    private suspend fun search(
        collector: FlowCollector<SearchResult>,
        source: ComicSource?,
        query: String,
        status: ComicStatus
    ) {
        // Every entry in allParsers is a source paired with a lazily created parser.
        val allParsers = parserFactory.allParsers
        val totalSources = allParsers.size
        var processedCount = 0

        // Dùng LinkedHashMap để giữ thứ tự các nguồn
        val currentMap = linkedMapOf<ComicSource, List<ComicEntity>>()

        // Sources are queried one after another, in allParsers order, and each parser is created
        // on first use of its lazy value.
        if (source == null || source == ComicSource.ALL) {
            // Case: Tìm kiếm toàn bộ các nguồn
            allParsers.forEach { (sourceEnum, parserLazy) ->
                try {
                    // processedCount rises before the query, so a failing source still counts
                    // toward completion. Example: with 3 parsers, the first SearchResult argument
                    // is true after sources 1 and 2 and false after source 3.
                    processedCount++
                    // Tìm kiếm tất cả (để hiện nhiều nguồn)
                    val search = ListFilter.Search(query, status)
                    // Search passes page 0.
                    val results = parserLazy.value.getList(0, search)

                    if (results.isNotEmpty()) {
                        // At most 15 results are kept per source, and a source with no results
                        // gets no key.
                        currentMap[sourceEnum] = results.take(15)
                    }

                    // Check xem đã load xong chưa (cho cờ isLoading)
                    val isLoading = processedCount < totalSources

                    // Emit state mới ra UI
                    collector.emit(SearchResult(isLoading, currentMap.toMap()))

                } catch (e: Exception) {
                    // Errors from one source are logged and the loop moves on to the next source.
                    Timber.e(e, "observeSearch() - Error processing parser: ${sourceEnum}")
                    // Vẫn emit để update số lượng đang load
                    collector.emit(SearchResult(processedCount < totalSources, currentMap.toMap()))
                }
            }
        } else {
            // Case: Tìm kiếm theo một nguồn cụ thể

                val parserLazy = allParsers[source]
                // Only the requested source is queried. An exception here is not caught in this
                // method, so observeSearch's catch ends the flow with an empty result.
                if (parserLazy != null) {
                    val search = ListFilter.Search(query, status)
                    val results = parserLazy.value.getList(0, search)
                    if (results.isNotEmpty()) {
                        currentMap[source] = results.take(15)
                    }
                    collector.emit(SearchResult(false, currentMap)) // Done loading
                    return
                }
                // Reached only when allParsers has no entry for the requested source.
                collector.emit(SearchResult(false, emptyMap())) // No parser for this source
            }
    }

    /**
     * Stored comics of one catalog for the current source, newest first.
     */
    suspend fun getComicsByCatalogFromLocal(
        catalogType: CatalogType,
        limit: Int
    ): List<ComicEntity> =
        catalogDao.getComicListByCatalog(catalogType, getOrDefaultSource(null), limit).map { it.comic }

    /**
     * A missing current user counts as not premium.
     */
    suspend fun isPremiumPlan(): Boolean = userRepository.currentUser()?.isPremium ?: false

    override suspend fun isUnlockAllFeature() = appConfigDataStore.getUnlockAllFeature()

    /**
     * Only the two literal sources are handled; any other source does nothing. The remote counter
     * is called only when connected, but the local follow counters in both tables rise regardless.
     */
    override suspend fun increaseFollow(id: Long, comicSource: String) {
        // Counters are only kept for these sources.
        when (comicSource) {
            "NETTRUYEN",
            "NOVELVN",
            -> {
                if (NetworkMonitorManager.isNetworkConnected()) {
                    // false here and true in increaseView are the flags this class passes for a
                    // follow and for a view.
                    storyRemoteDateSource.increase(id, false)
                }
                comicDao.increaseFollows(comicSource, id)
                comicDetailDao.increaseFollows(comicSource, id)
            }
            else -> {
            }
        }
    }

    /**
     * Same pattern as increaseFollow, with the view flag and the viewer counters.
     */
    override suspend fun increaseView(id: Long, comicSource: String) {
        when (comicSource) {
            "NETTRUYEN",
            "NOVELVN",
            -> {
                if (NetworkMonitorManager.isNetworkConnected()) {
                    storyRemoteDateSource.increase(id, true)
                }
                comicDao.increaseViewer(comicSource, id)
                comicDetailDao.increaseViewer(comicSource, id)
            }
            else -> {
            }
        }
    }
}
