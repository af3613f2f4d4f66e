/*
 * Builds the app's Koin modules under Robolectric and checks ComicRepository and ReadingRepository
 * end to end. The checks cover the catalog moving from server to database, bookmarks, per-source
 * follow and view counts, one history row per chapter, and stored reader progress. Each test
 * instance starts StandIns and then Koin in its field initializers, and its init block sets remote
 * config and a connectivity state that has internet. stop() tears both down after every test.
 * Flows that may emit more than once are awaited with first { … } inside withTimeout, so a missing
 * emission fails the test instead of hanging it.
 */
package com.gartevik.ecomic.data.repository

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartevik.ecomic.common.resourceProviderModule
import com.gartevik.ecomic.database.ECDatabase
import com.gartevik.ecomic.di.corsModule
import com.gartevik.ecomic.di.dbModule
import com.gartevik.ecomic.di.httpClientModule
import com.gartevik.ecomic.di.retrofitModule
import com.gartevik.ecomic.di.useCaseModule
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.ObserverResult
import com.gartevik.ecomic.model.ObserverStatus
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.stubs.StandIns
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The repositories as Koin builds them at the app's start, against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class RepositoriesTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Property initializers run in declaration order, so this starts before startKoin below.
     */
    private val standIns = StandIns().start()
    /**
     * Koin's context is global and JUnit makes a new instance per test, so stop() must call
     * stopKoin before the next startKoin or that call throws.
     */
    private val koin = startKoin {
        androidContext(context)
        modules(corsModule, httpClientModule, retrofitModule, dbModule, resourceProviderModule, useCaseModule)
    }.koin
    private val comics = koin.get<ComicRepository>(named(RepositoryType.COMIC))
    private val reading = koin.get<ReadingRepository>()

    init {
        // The app fetches remote config first: it names the backend (api_domain).
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        // At the app's start AdManager.injectApplication sets it; the network has internet here.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Binds the capabilities to the active network in Robolectric's shadow, so asking the
        // manager for the active network's capabilities reports INTERNET.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        NetworkMonitorManager.connectivityManager = connectivity
    }

    @After
    fun stop() {
        // Shuts down in the reverse order of start-up: Koin first, then StandIns.
        stopKoin()
        standIns.stop()
    }

    @Test
    fun catalogIsLoadedFromTheBackendIntoTheDatabase() = runBlocking {
        val catalog = comics.observerComicsByCatalog(CatalogType.UPDATED, 15)
        val results = MutableStateFlow(emptyList<ObserverResult<List<ComicEntity>>>())
        // Kept collecting, as a screen does: the server's list is saved after it is sent.
        val screen = launch { catalog.collect { result -> results.update { it + result } } }
        // Each emission is appended one at a time, so the list that first holds a FINAL result
        // ends with it, and last() is that FINAL result. For example, [LOCAL, FINAL] gives the
        // FINAL entry.
        val fromServer = withTimeout(30_000) {
            results.first { list -> list.any { it.status == ObserverStatus.FINAL } }
        }.last().requireData()
        assertTrue(fromServer.isNotEmpty())

        // A later observer gets the list from the database first.
        val stored = withTimeout(10_000) {
            // Each pass collects catalog again from its start and takes its first LOCAL result.
            // The pass repeats every 50 ms until the database returns a non-empty list. If that
            // never happens, withTimeout throws after 10 s and the test fails.
            var local = emptyList<ComicEntity>()
            while (local.isEmpty()) {
                delay(50)
                local = catalog.first { it.status == ObserverStatus.LOCAL }.requireData()
            }
            local
        }
        // runBlocking waits for its child coroutines, so the still-collecting launch must be
        // cancelled or the test never returns.
        screen.cancel()
        // Comparing id sets ignores order and duplicates.
        assertEquals(fromServer.map { it.id }.toSet(), stored.map { it.id }.toSet())
    }

    @Test
    fun followedComicShowsInBookmarks() = runBlocking {
        // single() fails the test unless exactly one comic comes back.
        val comic = comics.getComicsByCatalogFromServer(CatalogType.UPDATED, null, 1, 1).single()
        val detail = withTimeout(30_000) {
            // filterNotNull skips null emissions and waits for the first detail.
            comics.observerComicDetail(comic.id, comic.webUrl, comic.comicSource).filterNotNull().first()
        }
        reading.addDefaultReading(detail)
        reading.updateBookmark(detail.id, true, detail.comicSource)

        val bookmarks = withTimeout(10_000) { reading.observerBookmarks().first { it.isNotEmpty() } }
        assertEquals(listOf(comic.id), bookmarks.map { it.comic.id })
    }

    @Test
    fun followAndViewCountOnlyTheComicOfTheirSource() = runBlocking {
        val db = koin.get<ECDatabase>()
        // Writes comic 9 with zero counts under the given source, both as a ComicEntity and as a
        // ComicDetailEntity.
        suspend fun store(source: String) {
            comics.saveComicToDb(ComicEntity(id = 9L, comicSource = source, views = 0, follows = 0))
            db.comicDetailDao().insertsOrReplace(ComicDetailEntity(id = 9L, comicSource = source, views = 0, follows = 0))
        }
        // Returns the counts in the order comic follows, comic views, detail follows, detail
        // views. The !! fails the test if either row is missing.
        suspend fun counts(source: String): List<Long> {
            val comic = db.comicDao().getComic(source, 9L)!!
            val detail = db.comicDetailDao().getComicDetail(source, 9L)!!
            return listOf(comic.follows, comic.views, detail.follows, detail.views)
        }
        // The stored comic 9 is another source's: the NETTRUYEN comic 9 followed and viewed is not it.
        store("MANGADEX")
        comics.increaseFollow(9L, "NETTRUYEN")
        comics.increaseView(9L, "NETTRUYEN")
        // All four counts stay 0 because the increments name NETTRUYEN, not MANGADEX.
        assertEquals(listOf(0L, 0L, 0L, 0L), counts("MANGADEX"))

        store("NETTRUYEN")
        comics.increaseFollow(9L, "NETTRUYEN")
        comics.increaseView(9L, "NETTRUYEN")
        // After the NETTRUYEN row is stored, one follow and one view take every count from 0 to 1,
        // so both tables are updated.
        assertEquals(listOf(1L, 1L, 1L, 1L), counts("NETTRUYEN"))
    }

    @Test
    fun historyStandsOncePerComic() = runBlocking {
        // Chapter 1 is written at page 3, then chapter 2 at page 1, then chapter 1 again at page
        // 5. getOrThrow makes any failed write fail the test.
        reading.updateHistoryReading(7L, "Comic", 1L, "One", true, 3, 10).getOrThrow()
        reading.updateHistoryReading(7L, "Comic", 2L, "Two", true, 1, 10).getOrThrow()
        reading.updateHistoryReading(7L, "Comic", 1L, "One", true, 5, 10).getOrThrow()

        assertEquals(1, reading.observerHistoryDetailList(7L).first().size)
        val histories = reading.observerAllHistoryDetailList().first().map { it.history }
        // One row per chapter read, its page the latest one.
        assertEquals(setOf(1L, 2L), histories.map { it.chapterId }.toSet())
        // Chapter 1's second write replaced its row rather than adding one, so single() finds it
        // at page 5, not 3.
        assertEquals(5, histories.single { it.chapterId == 1L }.currentPage)
    }

    @Test
    fun readerProgressOfAFirstOpenedChapterIsStored() = runBlocking {
        reading.updateProgressHistory(3L, currentPage = 4, totalPage = 10, comic = ComicEntity(id = 7L, title = "Comic"))

        val history = withTimeout(10_000) {
            // Waits for an entry at page 4, since the write may land after the call returns.
            // single() then requires exactly one history in all.
            reading.observerAllHistoryDetailList().first { list -> list.any { it.history.currentPage == 4 } }
        }.single().history
        assertEquals(3L, history.chapterId)
        assertEquals(10, history.totalPage)
    }
}
