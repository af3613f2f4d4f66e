package com.gartevik.ecomic.network.parser

import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.common.exceptions.UnsupportedSourceException
import com.gartevik.ecomic.datastore.AppConfigDataStore
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.DEFAULT_COMIC_SOURCE
import com.gartevik.ecomic.model.DEFAULT_NOVEL_SOURCE
import com.gartevik.ecomic.model.orDefaultSource
import com.gartevik.ecomic.network.AppConfig
import com.gartevik.ecomic.data.remote.network.datasource.StoryRemoteDateSource
import com.gartevik.ecomic.network.ktor.KtorClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/**
 * A factory responsible for creating and managing parser instances for different comic and novel sources.
 *
 * This class uses lazy initialization to create parser instances only when needed. It listens for
 * changes in the data store to dynamically update the currently selected source for both comics
 * and novels. The main application logic should use the `create...Parser` suspend functions to
 * get the active parser.
 *
 * @param ktorClient The main Ktor client for network requests.
 * @param storyRemoteDateSource Data source for remote story data, passed to the parsers that need it.
 * @param dataStore DataStore for retrieving the currently selected source.
 * @param appConfig App configuration passed to the parsers.
 * @param dispatchers Coroutine dispatchers for parser operations.
 */
class ParserFactory(
    private val ktorClient: KtorClient,
    private val storyRemoteDateSource: StoryRemoteDateSource,
    private val dataStore: AppConfigDataStore,
    private val appConfig: AppConfig,
    private val dispatchers: EDispatchers
) {

    // Lazy initialization for each parser to avoid creating unused instances.
    private val comicVNParser = lazy { ComicVNParser(ktorClient, appConfig, dispatchers, storyRemoteDateSource) }
    private val mangaDexParser = lazy {  MangaDexParser(ktorClient, appConfig, dispatchers)}
    private val mangaFireParser = lazy { MangaFireParser(ktorClient, appConfig, dispatchers) }
    private val novelVNParser = lazy { NovelVNParser(ktorClient,   storyRemoteDateSource,appConfig, dispatchers) }
    private val truyenHoanParser = lazy { TruyenHoanParser(ktorClient, appConfig, dispatchers) }
    private val truyenFullParser = lazy { TruyenFullParser(ktorClient,  appConfig, dispatchers) }

    // A map of all available parsers for easy lookup. MANGAGEKO has none in this tree: asking for
    // it throws UnsupportedSourceException.
    val allParsers = mapOf(
        ComicSource.NETTRUYEN to comicVNParser,
        ComicSource.MANGADEX to mangaDexParser,
        ComicSource.TRUYENFULL to truyenHoanParser,
        ComicSource.NOVELVN to novelVNParser,
        ComicSource.MANGAFIRE to mangaFireParser,
        ComicSource.TRUYENF to truyenFullParser
    )

    // Holds the currently selected source name from the DataStore.
    var currentComicSource: String? = null
        private set
    var currentNovelSource: String? = null
        private set


    /**
     * Both collectors run on the IO dispatcher for the lifetime of this factory. Their writes can
     * land between a create call's null check and its read, so a create call may see the newer
     * source.
     */
    init {
        // Use a dedicated scope for DataStore observation
        val scope = CoroutineScope(Dispatchers.IO)


        // Observe changes to the comic source preference.
        scope.launch {
            // The boolean picks which preference is observed: true for comics here, false for
            // novels below. Null emissions are dropped, so a cleared preference never resets the
            // field to null.
            dataStore.observerSource(true)
                .filterNotNull()
                .collectLatest { source ->
                    if ((currentComicSource
                            ?: DEFAULT_COMIC_SOURCE.name) != source
                    ) {
                        // When the field is still null, an emitted value equal to the default name
                        // is not stored, so the field stays null and the next create call reads
                        // the saved source from the data store instead.
                        currentComicSource = source
                    }
                }
        }

        // Observe changes to the novel source preference.
        scope.launch {
            dataStore.observerSource(false)
                .filterNotNull()
                .collectLatest { source ->
                    if ((currentNovelSource
                            ?: DEFAULT_NOVEL_SOURCE.name) != source
                    ) {
                        currentNovelSource = source
                    }
                }
        }
    }

    /**
     * Returns the parser for the current comic source, loading the saved source from the
     * data store if none is known yet.
     * Throws [UnsupportedSourceException] if no parser is registered for the source.
     */
    suspend fun createComicParser(): BaseStoryParser {
        // Null means no source is known yet, either because no emission has arrived or because the
        // first one matched the default. Once set, later changes come only from the observers.
        if (currentComicSource == null) {
            currentComicSource = dataStore.getComicSource().orDefaultSource(true)
        }
        // The fallback covers the case where the data store read left the field null, so parsing
        // always receives a name.
        val source = ComicSource.parse(currentComicSource ?: DEFAULT_COMIC_SOURCE.name)
        // Accessing value builds the parser on first use only. Later calls for the same source
        // return the same instance, so parsers keep state across calls.
        return allParsers[source]?.value ?: throw UnsupportedSourceException(source.name)
    }

    /**
     * Returns the parser for the current novel source, loading the saved source from the
     * data store if none is known yet.
     * Throws [UnsupportedSourceException] if no parser is registered for the source.
     */
    suspend fun createNovelParser(): BaseStoryParser {
        // This mirrors the comic path but uses the novel default. The novel default is applied
        // when neither an emission nor a saved value exists.
        if (currentNovelSource == null) {
            currentNovelSource = dataStore.getNovelSource().orDefaultSource(false)
        }
        val source =
            ComicSource.parse(currentNovelSource ?: DEFAULT_NOVEL_SOURCE.name, true)
        return allParsers[source]?.value ?: throw UnsupportedSourceException(source.name)
    }

    /**
     * Provides a specific parser for a given source.
     *
     * @param comicSource The specific source to get the parser for.
     * @return The corresponding parser instance.
     * @throws UnsupportedSourceException if no parser is available for the given source.
     */
    fun selectParser(comicSource: ComicSource): BaseStoryParser {
        // Unlike the create functions, this ignores the selected preference and needs no
        // suspension, because the caller names the source directly.
        return allParsers[comicSource]?.value ?: throw UnsupportedSourceException(comicSource.name)
    }



}
