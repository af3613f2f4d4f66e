/*
 * Runs one chapter download from start to finish. The test fetches an updated comic through the
 * COMIC repository and stores it. It then picks that comic's last chapter in
 * DownloadChaptersScreenViewModel and starts the download, which WorkManager runs through an
 * EComicWorkFactory built on this test's Koin. ComicsDownloadedScreenViewModel must then list the
 * comic with full progress, and after the delete its list must become empty. Fields initialise in
 * order (StandIns, context, Koin) before init, which needs that Koin for the factory; stop()
 * undoes each of these so the next test instance can repeat them.
 */
package com.gartevik.ecomic.ui.feature

import android.app.Application
import android.net.ConnectivityManager
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkManager
import com.gartevik.ecomic.forgetWorkManager
import com.gartevik.ecomic.common.resourceProviderModule
import com.gartevik.ecomic.common.urlEncode
import com.gartevik.ecomic.connectNetwork
import com.gartevik.ecomic.data.repository.ComicRepository
import com.gartevik.ecomic.di.corsModule
import com.gartevik.ecomic.di.dbModule
import com.gartevik.ecomic.di.httpClientModule
import com.gartevik.ecomic.di.retrofitModule
import com.gartevik.ecomic.di.useCaseModule
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.ui.feature.comicsdownloaded.ComicDownloadUiState
import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.ecomic.ui.feature.comicsdownloaded.ComicsDownloadedScreenViewModel
import com.gartevik.ecomic.ui.feature.downloadchapters.DownloadChaptersScreenViewModel
import com.gartevik.ecomic.worker.EComicWorkFactory
import com.gartevik.ecomic.worker.WorkerUtil
import com.gartevik.stubs.StandIns
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Downloads through the app's Koin modules and WorkManager set up as EComicApplication does (with
 * EComicWorkFactory), against the stand-ins.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class DownloadsTest {
    private val standIns = StandIns().start()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * startKoin sets a global context, and starting a second one throws, so stopKoin in stop() is
     * what lets the next test instance build its own.
     */
    private val koin = startKoin {
        androidContext(context)
        // viewModelModule is absent, so every view model below is built by hand from koin.get().
        modules(corsModule, httpClientModule, retrofitModule, dbModule, resourceProviderModule, useCaseModule)
    }.koin

    init {
        // The app fetches remote config first: it names the backend (api_domain).
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        // WorkManager.initialize accepts one initialisation per process, so this runs first, as it
        // does again in stop().
        forgetWorkManager()
        // The factory is given this Koin, so the workers take their dependencies from the same
        // graph the view models use.
        WorkManager.initialize(context, Configuration.Builder().setWorkerFactory(EComicWorkFactory(koin)).build())
        // Set by hand, since @Config runs a plain Application rather than the app's own start.
        WorkerUtil.workManager = WorkManager.getInstance(context)
        NetworkMonitorManager.connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!
    }

    @After
    fun stop() {
        standIns.stop()
        stopKoin()
        forgetWorkManager()
    }

    @Test
    fun aPickedChapterIsDownloadedByTheWorkerAndDeleted() = runBlocking<Unit> {
        connectNetwork()
        val comics = koin.get<ComicRepository>(named(RepositoryType.COMIC))
        // single() fails the test unless the call returns exactly one comic.
        val comic = comics.getComicsByCatalogFromServer(CatalogType.UPDATED, null, 1, 1).single()
        comics.saveComicToDb(comic)
        // Keys as the route passes them; web_url is encoded and an empty branch stands for no
        // branch.
        val picker = DownloadChaptersScreenViewModel(
            koin.get(), koin.get(),
            SavedStateHandle(
                mapOf("comic_id" to comic.id, "comic_source" to comic.comicSource,
                    "web_url" to comic.webUrl.urlEncode(), "branch" to "")
            )
        )
        // Waits for at least two chapters, so that filtering by the last one's title is a real
        // narrowing.
        val chapters = withTimeout(30_000) {
            picker.chapterBranchUiState.first { it.chaptersUiState.filterChapters.size > 1 }
        }.chaptersUiState.filterChapters
        val chapter = chapters.last()
        // The filter keeps the chapters whose title holds the keyword.
        picker.onFilterChapters(chapter.title)
        withTimeout(10_000) {
            // all() is also true on an empty list, so this wait passes as soon as the filter has
            // been applied, matching or not.
            picker.chapterBranchUiState.first { state -> state.chaptersUiState.filterChapters.all { it.title.contains(chapter.title) } }
        }
        picker.singleSelected(chapter, true)
        picker.downloadChapters()

        val downloaded = ComicsDownloadedScreenViewModel(koin.get())
        // The screen's collection; the list's flow is shared in the view model's (main) scope.
        val screen = CoroutineScope(Dispatchers.IO).launch { downloaded.comicsDownloaded.collect {} }
        // Polls for up to 60 s until the only listed comic reaches progress 1f. single() throws if
        // the list has more or fewer entries, which ends the wait with a failure.
        val done = untilOnMain(60_000) {
            (downloaded.comicsDownloaded.value as? ComicDownloadUiState.Shown)?.takeIf { it.comics.single().progress == 1f }
        }
        // Comparing a pair checks in one assertion that it is the picked comic and that exactly
        // one chapter was counted.
        assertEquals(comic.id to 1, done.comics.single().let { it.comic.id to it.total })
        // A size other than "0 B" shows that the downloaded pages take up space.
        assertNotEquals("0 B", done.comics.single().size)

        downloaded.onDeleteComic(comic)
        // The delete is complete only when the state turns to NoData.
        untilOnMain(10_000) { downloaded.comicsDownloaded.value as? ComicDownloadUiState.NoData }
        // Stops the IO collector, which would otherwise outlive the test.
        screen.cancel()
    }

    /** Runs the main looper (where the view models' flows are shared) until value gives non-null. */
    private fun <T : Any> untilOnMain(timeoutMillis: Long, value: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            // The main looper is paused under Robolectric, so work posted to Main runs only when
            // idled here. For example, a 60_000 ms wait with 50 ms sleeps gives about 1200 polls.
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            // check throws IllegalStateException, which fails the test with the timeout in its
            // message.
            check(System.currentTimeMillis() < end) { "Timed out after $timeoutMillis ms" }
            Thread.sleep(50)
        }
    }
}
