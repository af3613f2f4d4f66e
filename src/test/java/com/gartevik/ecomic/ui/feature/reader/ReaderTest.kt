package com.gartevik.ecomic.ui.feature.reader

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.feature.reader.imagereader.webtoon.WebtoonSubsamplingImageView
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.gartevik.ecomic.screenText
import com.gartevik.ecomic.ui.navigation.navGraph
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartevik.ecomic.common.resourceProviderModule
import com.gartevik.ecomic.data.repository.ChapterRepository
import com.gartevik.ecomic.data.repository.ReadingRepository
import com.gartevik.ecomic.database.ECDatabase
import com.gartevik.ecomic.datastore.ReaderSettingsDataStore
import com.gartevik.ecomic.di.corsModule
import com.gartevik.ecomic.di.dbModule
import com.gartevik.ecomic.di.httpClientModule
import com.gartevik.ecomic.di.retrofitModule
import com.gartevik.ecomic.di.useCaseModule
import com.gartevik.ecomic.di.viewModelModule
import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.model.entities.DownloadImageEntity
import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageDownloadManager
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageReaderScreenViewModel
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageReaderType
import com.gartevik.ecomic.ui.feature.reader.textreader.TextReaderScreenViewModel
import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsIntents
import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsViewModel
import com.gartevik.ecomic.ui.feature.readersettings.navigateToReaderSettings
import com.gartevik.stubs.StandIns
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.io.File
import org.junit.After
import org.junit.Rule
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The reader's view models on the repositories Koin builds, against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ReaderTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Started in a field initializer, so it runs for every test instance before Koin builds its
     * modules. stop() must stop it again after each test.
     */
    private val standIns = StandIns().start()
    /**
     * startKoin throws when Koin is already running, so each test relies on stop() having called
     * stopKoin after the test before it.
     */
    private val koin = startKoin {
        androidContext(context)
        modules(corsModule, httpClientModule, retrofitModule, dbModule, resourceProviderModule, useCaseModule, viewModelModule)
    }.koin

    init {
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        // The shadow manager reports an internet-capable active network, and NetworkMonitorManager
        // is pointed at it, so the app sees itself as online.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        NetworkMonitorManager.connectivityManager = connectivity
    }

    @After
    fun stop() {
        stopKoin()
        standIns.stop()
    }

    /** The arguments of the reader route, as the chapter list passes them. */
    private fun route(comicId: Long, source: String, chapterId: Long, chapterUrl: String, offline: Boolean = false) =
        SavedStateHandle(
            mapOf(
                "comic_id" to comicId, "comic_source" to source, "chapter_id" to chapterId,
                "position_history" to 0, "offline_mode" to offline,
                "chapter_url" to chapterUrl, "comic_url" to chapterUrl.substringBeforeLast('/'), "branch" to ""
            )
        )

    /** Runs the main looper (where the view models' scope lives) until the state holds. */
    private fun <T> awaitState(model: BaseReaderScreenViewModel, value: (ReaderUiState) -> T?): T {
        // Polls for up to 30 s. Idling the main looper runs the updates posted there before each
        // look at the state.
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            // The selector returns null until its condition holds; its first non-null value is the
            // result.
            value(model.state.value)?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("State not reached: ${model.state.value}")
    }

    /**
     * The comic's chapter list as the detail screen leaves it in the database; the reader links
     * only to chapters stored there.
     */
    private fun listChapters() = runBlocking {
        val chapters = koin.get<ChapterRepository>()
        // The chapter list is collected on IO in the background while the repository stores its
        // chapters.
        val listing = launch(Dispatchers.IO) {
            chapters.observerListChapter(101L, "/blue-square-knight", "NETTRUYEN", false).collect {}
        }
        // Chapter 10103 is the last one the tests need (LoadMore expects it), so its presence
        // means the list is stored.
        withTimeout(10_000) { while (chapters.getChapter(101L, 10103L, "") == null) delay(50) }
        // The collection never ends by itself, and runBlocking waits for its children, so it must
        // be cancelled.
        listing.cancel()
    }

    /**
     * A new view model per call, for comic 101 of NETTRUYEN. Chapter 1 gives the URL
     * /blue-square-knight/chapter-1 and, through route, the comic URL /blue-square-knight.
     */
    private fun imageReader(chapterId: Long, chapter: Int, offline: Boolean = false) = ImageReaderScreenViewModel(
        koin.get(named(RepositoryType.COMIC)), koin.get(),
        ImageDownloadManager(koin.get(), koin.get(), koin.get()),
        koin.get(), koin.get(), koin.get(), koin.get(),
        route(101L, "NETTRUYEN", chapterId, "/blue-square-knight/chapter-$chapter", offline)
    )

    /** The comic's first chapter in the app's graph, in the reader [mode]. */
    private fun showComicChapter(mode: ImageReaderType) {
        // The chapters are stored and the settings written before the graph is shown, so the
        // reader opens with them in place.
        listChapters()
        runBlocking {
            koin.get<ReaderSettingsDataStore>().setComicReaderType(mode)
            // Auto scroll off: a list that scrolls by itself never lets the screen settle.
            koin.get<ReaderSettingsDataStore>().setAutoScrollEnable(false)
        }
        showGraph {
            it.navigateToReader(101L, "NETTRUYEN", 10101L, "/blue-square-knight/chapter-1", "/blue-square-knight", 0, false, "")
        }
    }

    /** This view and every view under it. */
    private fun View.tree(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).tree() } else emptyList()

    private inline fun <reified T : View> View.viewsOf(): List<T> = tree().filterIsInstance<T>()

    /**
     * Draws this view once and runs the main looper. Robolectric draws no frame by itself, and a
     * page view decodes its picture when drawn.
     */
    private fun View.drawFrame() {
        // Bitmap.createBitmap throws for a zero width or height, so callers first wait for a
        // laid-out page view.
        draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)))
        ShadowLooper.idleMainLooper()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun comicChapterShowsItsPagesWithTheNextChapterAfterThem() {
        showComicChapter(ImageReaderType.WEBTOON)
        val root = compose.activity.window.decorView
        // Waits for a shown page view with a width, so the decor view has a size to draw at.
        compose.waitUntil(30_000) { root.viewsOf<WebtoonSubsamplingImageView>().any { it.isShown && it.width > 0 } }
        // Each round draws a frame, because pages decode only when drawn. The wait ends when a
        // page is ready and its placeholder is hidden.
        compose.waitUntil(60_000) {
            root.drawFrame()
            root.viewsOf<WebtoonSubsamplingImageView>().any { page ->
                page.isReady && (page.parent as View).findViewById<View>(R.id.placeholder)!!.visibility == View.GONE
            }
        }


        // A second view model on the same chapter, separate from the screen's, whose state is
        // checked directly.
        val model = imageReader(10101L, 1)
        // Waits until the images come from exactly two chapters: the opened one and the next one
        // appended after it.
        val chapters = awaitState(model) { state ->
            state.comicImages.map { it.data.chapterId }.distinct().takeIf { it.size == 2 }
        }
        assertEquals(ReaderType.IMAGE, model.state.value.readerType)
        assertEquals(listOf(10101L, 10102L), chapters)

        // At the end of the list the reader asks for more: the chapter after those comes next.
        // Scrolled on into the second chapter's pages: that chapter is now the one read.
        model.processIntent(ReaderIntents.PageVisible(10102L, 2, 1000))
        model.processIntent(ReaderIntents.LoadMore)
        val more = awaitState(model) { state ->
            state.comicImages.map { it.data.chapterId }.distinct().takeIf { it.size == 3 }
        }
        assertEquals(listOf(10101L, 10102L, 10103L), more)
    }

    @Test
    fun playTurnsAutoScrollOnAndOff() {
        val model = imageReader(10101L, 1)
        // Read only once images exist, so the starting value is not taken before the settings have
        // loaded.
        val before = awaitState(model) { state -> state.readerSettingsUiState.isAutoScrollEnable?.takeIf { state.comicImages.isNotEmpty() } }
        // Two toggles: the first must flip the value and the second must bring back the starting
        // one.
        for (expected in listOf(!before, before)) {
            model.processIntent(ReaderIntents.ToggleAutoScrollClick)
            awaitState(model) { state -> state.readerSettingsUiState.isAutoScrollEnable?.takeIf { it == expected } }
        }
    }

    @Test
    fun nextChapterOpensAndTheChapterReadIsInTheHistory() = runBlocking {
        listChapters()
        val model = imageReader(10101L, 1)
        // The first chapter's images must be loaded before the next chapter is asked for.
        awaitState(model) { state -> state.comicImages.firstOrNull() }

        model.processIntent(ReaderIntents.NextChapterClick)
        awaitState(model) { state -> state.comicImages.firstOrNull()?.takeIf { it.data.chapterId == 10102L } }

        // One history row per chapter read.
        val chapters = withTimeout(10_000) {
            koin.get<ReadingRepository>().observerAllHistoryDetailList().first { list ->
                list.any { it.history.chapterId == 10102L }
            }
        }.map { it.history.comicId to it.history.chapterId }
        assertEquals(setOf(101L to 10101L, 101L to 10102L), chapters.toSet())
    }

    @Test
    fun downloadedChapterIsReadOfflineFromItsFiles() = runBlocking {
        // What a download leaves: the chapter saved and its pages as local files.
        koin.get<ChapterRepository>().getChapterDetail(
            101L, "NETTRUYEN", 10101L, "/blue-square-knight/chapter-1", true, false, false
        )
        // Two one-byte files. Only their paths and status are checked, so the bytes need not form
        // a picture.
        val pages = (0..1).map { index ->
            File(context.filesDir, "page-$index.png").apply { writeBytes(byteArrayOf(index.toByte())) }
        }
        koin.get<ECDatabase>().downloadImageDao().inserts(
            pages.mapIndexed { index, file ->
                DownloadImageEntity(index, 101L, 10101L, imageUrl = "page-$index", pathLocal = file.absolutePath)
            }.toTypedArray()
        )

        // Offline mode, so the pages must come from the stored rows and files.
        val model = imageReader(10101L, 1, offline = true)
        val images = awaitState(model) { state -> state.comicImages.takeIf { it.size == 2 } }
        // The images keep the order of the stored indexes 0 and 1.
        assertEquals(pages.map { it.absolutePath }, images.map { it.absolutePath })
        assertTrue(images.all { it.status == DownloadStatus.CACHED })
    }

    @Test
    fun novelChapterShowsItsText() {
        val model = TextReaderScreenViewModel(
            koin.get(), koin.get(named(RepositoryType.NOVEL)), koin.get(), koin.get(), koin.get(),
            route(201L, "NOVELVN", 20101L, "/kiem-khach-phuong-dong/chapter-1")
        )
        // Waits until at least one text is loaded.
        val texts = awaitState(model) { state -> state.novelTexts.takeIf { it.isNotEmpty() } }
        assertEquals(ReaderType.TEXT, model.state.value.readerType)
        assertEquals("Chương 1: Rời núi", texts.first().title)
        assertTrue(texts.first().fullNovelContent().isNotBlank())
    }

    /** The app's navigation graph, opened at [destination]. */
    private fun showGraph(destination: (NavHostController) -> Unit) = compose.setContent {
        val navController = rememberNavController()
        // The start route is empty. The graph opens blank and LaunchedEffect(Unit) then navigates
        // once, after the NavHost has its graph.
        NavHost(navController, startDestination = "start") {
            composable("start") {}
            navGraph(navController, Modifier, false)()
        }
        LaunchedEffect(Unit) { destination(navController) }
    }

    @Test
    fun readerRouteOfTheGraphShowsTheNovelChapter() {
        // Auto scroll off: a list that scrolls by itself never lets the screen settle.
        runBlocking { koin.get<ReaderSettingsDataStore>().setAutoScrollEnable(false) }
        showGraph {
            it.navigateToReader(
                201L, "NOVELVN", 20101L, "/kiem-khach-phuong-dong/chapter-1", "/kiem-khach-phuong-dong", 0, false, ""
            )
        }
        compose.waitUntil(30_000) { "Chương 1: Rời núi" in compose.screenText() }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun tapOnAPagerPageShowsTheReaderBarsAndASwipeLoadsTheNextPage() {
        showComicChapter(ImageReaderType.HORIZONTAL)
        val root = compose.activity.window.decorView
        // The top bar names the chapter; the bars hide by themselves once a page shows.
        val barsShown = { compose.screenText().any { it.startsWith("Chapter 1") } }
        // Waits until the bars have hidden by themselves, so the tap below shows them rather than
        // hiding them.
        compose.waitUntil(30_000) { root.viewsOf<SubsamplingScaleImageView>().isNotEmpty() && !barsShown() }
        compose.onRoot().performTouchInput { click(center) }
        compose.waitUntil(10_000) { barsShown() }

        // A swipe turns to page 2: the top bar's progress follows, and the page's picture loads
        // (page 2 alone is left in the pager; its view decodes the picture when drawn).
        compose.onRoot().performTouchInput { swipeLeft() }
        compose.waitUntil(30_000) { "Chapter 1 (1/2)" in compose.screenText() }
        compose.waitUntil(30_000) {
            root.drawFrame()
            // Passes only when exactly one page view is left and it has decoded its picture.
            root.viewsOf<SubsamplingScaleImageView>().singleOrNull()?.isReady == true
        }
    }

    @Test
    fun readerSettingsScreenStoresTheChosenReaderMode() {
        val store = koin.get<ReaderSettingsDataStore>()
        showGraph { it.navigateToReaderSettings() }
        // Waits until the settings screen shows before tapping its labels.
        compose.waitUntil(60_000) { "Reading mode" in compose.screenText() }
        // Each mode in turn, so the check does not rest on what was stored before.
        for ((label, mode) in listOf("Webtoon" to ImageReaderType.WEBTOON, "Horizontal" to ImageReaderType.HORIZONTAL)) {
            compose.onNodeWithText(label).performClick()
            awaitStored(mode) { store.observerComicReaderType().first() }
        }
    }

    @Test
    fun settingsChangeTheStoredFontSize() {
        val store = koin.get<ReaderSettingsDataStore>()
        val model = ReaderSettingsViewModel(store, koin.get(), koin.get(), SavedStateHandle())

        // Each value in turn, so the check does not rest on what was stored before.
        for (size in listOf(21, 22)) {
            model.processIntent(ReaderSettingsIntents.UpdateFontSize(size))
            awaitStored(size) { store.observerFontSize().first() }
        }
    }

    /**
     * Waits until [read] gives [value]. Each read is a new one: the data store outlives the test
     * that made it (a process-wide delegate), and a collector started before a write in a later
     * test may not see that write, though a new read does.
     */
    private fun <T> awaitStored(value: T, read: suspend () -> T) = runBlocking {
        // Reads every 50 ms. withTimeout throws after 60 s if the value never appears.
        withTimeout(60_000) { while (read() != value) delay(50) }
    }
}
