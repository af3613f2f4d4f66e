/*
 * Runs the app configuration and every parser the factory wires, against local sites that StandIns
 * serves, all through one shared Ktor client. AppConfigImpl loads the source list from the backend
 * and keeps it in the app-config data store. ParserFactory, built over that config, then picks a
 * parser per comic source, and each parser is driven through list, search, genres, detail,
 * chapters and chapter content. Each test calls initAppConfigs first, because sources and parsers
 * are looked up from the loaded config.
 */
package com.gartevik.ecomic.network

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartevik.ecomic.common.EDispatchersImpl
import com.gartevik.ecomic.common.exceptions.NotFoundException
import com.gartevik.ecomic.common.exceptions.UnsupportedSourceException
import com.gartevik.ecomic.data.remote.network.datasource.StoryRemoteDateSourceImpl
import com.gartevik.ecomic.datastore.AppConfigDataStoreImpl
import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.remote.ListFilter
import com.gartevik.ecomic.model.remote.SortOrder
import com.gartevik.ecomic.network.datasource.ConfigRemoteDataSourceImpl
import com.gartevik.ecomic.network.interceptor.CacheLimitInterceptor
import com.gartevik.ecomic.network.interceptor.RateLimitInterceptor
import com.gartevik.ecomic.network.ktor.KtorClient
import com.gartevik.ecomic.network.ktor.KtorClientLambda
import com.gartevik.ecomic.network.parser.ParserFactory
import com.gartevik.stubs.StandIns
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The app's config and each wired parser, against the stand-ins of stubs/ on 127.0.0.1. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class NetworkSourcesTest {
    private val standIns = StandIns().start()
    private val client = KtorClient(HttpClient(OkHttp, KtorClientLambda(RateLimitInterceptor(), CacheLimitInterceptor(), false)))
    private val dataStore = AppConfigDataStoreImpl(ApplicationProvider.getApplicationContext())
    /**
     * Loads sources through the config remote data source and keeps them in dataStore; the offline
     * case below depends on that stored copy.
     */
    private val appConfig = AppConfigImpl(ConfigRemoteDataSourceImpl(client), dataStore)

    init {
        ECRemoteConfig.firebaseRemoteConfig.fetchAndActivate()
    }

    @After
    fun stop() = standIns.stop()

    @Test
    fun appConfigLoadsTheSourceListFromTheBackend() = runBlocking<Unit> {
        appConfig.initAppConfigs()
        val sources = appConfig.getSources(false).map { it.sourceId }
        assertTrue(sources.containsAll(listOf("NETTRUYEN", "NOVELVN", "TRUYENFULL", "MANGAFIRE", "MANGADEX")))
        // The MANGAFIRE source's web URL is the local server's base URL, so requests built from it
        // reach that server.
        assertEquals(standIns.mangaFire.baseUrl, appConfig.getSource("MANGAFIRE").webUrl)
        // An id missing from the loaded list raises UnsupportedSourceException instead of
        // returning null; runBlocking is needed because getSource suspends.
        assertThrows(UnsupportedSourceException::class.java) { runBlocking { appConfig.getSource("MANGAGEKO") } }
        // The stored list holds the same ids in the same order as the loaded one.
        assertEquals(sources, dataStore.getSources().map { it.sourceId })

        // A later start with the backend out of reach goes on with the stored sources.
        standIns.stop()
        // A new config over the same data store, built after the servers have stopped.
        val offline = AppConfigImpl(ConfigRemoteDataSourceImpl(client), dataStore)
        offline.initAppConfigs()
        assertEquals(sources, offline.getSources(false).map { it.sourceId })
    }

    @Test
    fun eachWiredParserListsSearchesAndReadsAComic() = runBlocking<Unit> {
        // TruyenFull pages are of TruyenHoan's family: its stand-in serves them.
        appConfig.initAppConfigs()
        // The factory gets the shared client, a story remote data source, the data store, the
        // loaded config and the dispatchers.
        val factory = ParserFactory(client, StoryRemoteDateSourceImpl(client), dataStore, appConfig, EDispatchersImpl())
        // Each keyword finds exactly one story on that source's local site. Novel sources search
        // an accent-free Vietnamese phrase, and comic sources search an English word.
        val sources = mapOf(
            ComicSource.NETTRUYEN to "knight", ComicSource.NOVELVN to "kiem khach", ComicSource.TRUYENFULL to "kiem khach",
            ComicSource.TRUYENF to "kiem khach", ComicSource.MANGAFIRE to "knight", ComicSource.MANGADEX to "knight",
        )
        for ((source, keyword) in sources) {
            val parser = factory.selectParser(source)
            val updated = parser.getList(1, ListFilter.Advanced(SortOrder.UPDATED))
            // The list must not be empty, and every item must carry this source's name as its
            // comicSource.
            assertTrue("$source list", updated.isNotEmpty() && updated.all { it.comicSource == source.name })
            val found = parser.getList(1, ListFilter.Search(keyword))
            assertEquals("$source search", 1, found.size)
            assertTrue("$source genres", parser.getGenres().isNotEmpty())

            // Detail and chapters are fetched with the search hit's id and web URL, and the
            // chapter list must be as long as the one inside the detail.
            val detail = parser.getComicDetail(found[0].id, found[0].webUrl)
            assertEquals("$source detail", found[0].title, detail.title)
            val chapters = parser.getChapters(found[0].id, found[0].webUrl)
            assertTrue("$source chapters", chapters.isNotEmpty() && chapters.size == detail.chapters.size)
            val chapter = parser.getChapterDetail(found[0].id, chapters[0].id, chapters[0].webUrl)
            // Novels are checked by their text. Comics are checked by their image list and by the
            // bytes of their first image.
            if (source.isNovel) {
                assertTrue("$source text", chapter.fullNovelContent().isNotBlank())
            } else {
                val images = parser.getChapterImages(found[0].id, chapters[0].id, chapters[0].webUrl)
                assertTrue("$source images", images.isNotEmpty())
                // The image URL is cut at the first '#' before downloading, and the referer goes
                // with the request; null bytes fail the test through the non-null assertion.
                assertTrue("$source image", parser.downloadImage(images[0].imageUrl.substringBefore('#'), images[0].referer)!!.isNotEmpty())
            }
        }
        // selectParser raises UnsupportedSourceException for a source it has no parser for.
        assertThrows(UnsupportedSourceException::class.java) { factory.selectParser(ComicSource.MANGAGEKO) }
    }

    @Test
    fun aMissingPageIsNotFound() = runBlocking<Unit> {
        appConfig.initAppConfigs()
        val parser = ParserFactory(client, StoryRemoteDateSourceImpl(client), dataStore, appConfig, EDispatchersImpl())
            .selectParser(ComicSource.TRUYENFULL)
        // A path for which the TruyenFull site has no page makes getComicDetail raise
        // NotFoundException.
        assertThrows(NotFoundException::class.java) { runBlocking { parser.getComicDetail(1L, "/no-such-story/") } }
    }
}
