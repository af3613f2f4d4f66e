/*
 * Hosts the browse screens (comics list, genres, search, chapter list, comic detail) in a bare
 * NavHost, with Koin started from the app's modules so that their view models and repositories are
 * the app's own. They run against the local servers of StandIns. Each test instance sets the
 * application context, gives the shadowed network internet, starts Koin and takes the comic
 * repository. show then adds the routes under test and navigates to one after the first
 * composition, and waitFor idles the main looper on every poll. Koin and the servers are stopped
 * after each test, so the next instance can start them again.
 */
package com.gartevik.ecomic.ui.feature

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartevik.ecomic.ECApplication
import com.gartevik.ecomic.common.ClickableHelper
import com.gartevik.ecomic.common.resourceProviderModule
import com.gartevik.ecomic.di.corsModule
import com.gartevik.ecomic.di.dbModule
import com.gartevik.ecomic.di.httpClientModule
import com.gartevik.ecomic.di.retrofitModule
import com.gartevik.ecomic.di.useCaseModule
import com.gartevik.ecomic.di.viewModelModule
import com.gartevik.ecomic.data.repository.ComicRepository
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.ui.feature.comicdetail.navigateToComicDetail
import com.gartevik.ecomic.ui.feature.chapterlist.ChapterListNav
import com.gartevik.ecomic.ui.feature.chapterlist.ChapterListRoute
import com.gartevik.ecomic.ui.feature.chapterlist.navigateToChapterList
import com.gartevik.ecomic.ui.navigation.navGraph
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.ecomic.ui.feature.comics.ComicsRoute
import com.gartevik.ecomic.ui.feature.comics.navigateToComics
import com.gartevik.ecomic.ui.feature.genres.GenresRoute
import com.gartevik.ecomic.ui.feature.genres.navigateToGenres
import com.gartevik.ecomic.ui.feature.search.SearchNav
import com.gartevik.ecomic.ui.feature.search.SearchRoute
import com.gartevik.stubs.Catalog
import com.gartevik.stubs.StandIns
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The browse screens as the app's Koin and navigation join them, against the stand-ins. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class, qualifiers = "w400dp-h900dp")
class BrowseScreensTest {
    @get:Rule
    val rule = createComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val standIns = StandIns().start()
    /**
     * Set in init once Koin is up, and used by standInComic to read the current comic source's
     * catalog.
     */
    private lateinit var comics: ComicRepository
    private lateinit var koin: Koin

    companion object {
        // A collector of the shared click stream, as the app starts one (the app start in other
        // tests may add more, each of which runs a click).
        init { ClickableHelper.initClickable() }
    }

    init {
        // Set before Koin starts, so code that reads ECApplication.application finds this context.
        ECApplication.application = context
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
        // Robolectric's connectivity shadow is made to report the active network with the internet
        // capability, so screens that check the network see it as online.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        // NetworkMonitorManager reads this manager, so it sees the shadowed network.
        NetworkMonitorManager.connectivityManager = connectivity
        // startKoin throws if Koin is already running, which is why stop calls stopKoin after
        // every test.
        koin = startKoin {
            androidContext(context)
            modules(corsModule, httpClientModule, retrofitModule, dbModule, resourceProviderModule, useCaseModule, viewModelModule)
        }.koin
        // The repository bound under the COMIC qualifier; the novel one is taken under the NOVEL
        // qualifier in a test below.
        comics = koin.get(named(RepositoryType.COMIC))
    }

    /** A comic of the stand-ins as the current comic source lists it. */
    private fun standInComic(title: String) = runBlocking {
        // Asks the server for the UPDATED catalog with the arguments 1 and 20. first throws
        // NoSuchElementException if no listed comic has the title.
        comics.getComicsByCatalogFromServer(CatalogType.UPDATED, null, 1, 20).first { it.title == title }
    }

    @After
    fun stop() {
        stopKoin()
        standIns.stop()
    }

    /** Shows the graph's routes and opens one with [open]. */
    private fun show(open: (NavHostController) -> Unit, routes: NavGraphBuilder.(NavHostController) -> Unit) = rule.setContent {
        // The start destination is an empty screen, so a route under test is reached only through
        // open.
        val navController = rememberNavController()
        NavHost(navController, startDestination = "start") {
            composable("start") {}
            routes(navController)
        }
        // Runs open once after the first composition, when the NavHost already holds the graph
        // with the added routes, so navigation to them resolves.
        LaunchedEffect(Unit) { open(navController) }
    }

    /** Waits for [done], letting the main looper run what the screens post to it. */
    private fun waitFor(done: () -> Boolean) = rule.waitUntil(20_000) {
        // Idling the main looper on each poll runs whatever the screens posted to it; the wait
        // fails after 20 seconds.
        shadowOf(Looper.getMainLooper()).idle()
        done()
    }

    /**
     * Done once any node shows the text. Fetching all matches gives no error when several nodes
     * share the text or when none does.
     */
    private fun waitForText(text: String) = waitFor { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun comicsListShowsTheCatalogOrANovelGenreAndOpensAComic() {
        val opened = mutableListOf<Long>()
        lateinit var navController: NavHostController
        // navController is kept so the test can navigate again later; the comics list first opens
        // for GenreEntity.toUpdated().
        show({ navController = it; it.navigateToComics(GenreEntity.toUpdated()) }) {
            // The pattern and its five string arguments must match the route that navigateToComics
            // builds, or navigation finds no destination.
            composable(
                "comics/{catalog_type}/{genre_key}/{comic_source}/{repository_type}/{keyword}",
                listOf("catalog_type", "genre_key", "comic_source", "repository_type", "keyword").map {
                    navArgument(it) { type = NavType.StringType }
                }
            ) { ComicsRoute(Modifier, {}, { id, _, _ -> opened += id }) }
        }
        waitForText("Blue Square Knight")
        rule.onNodeWithText("Blue Square Knight").performClick()
        // The click must reach the open callback with some id.
        waitFor { opened.isNotEmpty() }

        // A novel genre's chip of the current novel source, once the Novels tab has stored the
        // genres: that genre's novels.
        val novels = koin.get<ComicRepository>(named(RepositoryType.NOVEL))
        val genre = runBlocking {
            val shown = CompletableDeferred<GenreEntity>()
            // The collector runs on IO until the novel repository's genre flow shows a genre named
            // Ngôn Tình. complete accepts only the first value, so later emissions change nothing.
            val syncing = launch(Dispatchers.IO) {
                novels.observerGenres().collect { list -> list.firstOrNull { it.name == "Ngôn Tình" }?.let(shown::complete) }
            }
            val chip = withTimeout(20_000) { shown.await() }
            // Seeing the genre in the flow is not enough: the loop polls every 50 ms, for up to 20
            // seconds, until getGenre finds it by key and source.
            withTimeout(20_000) { while (novels.getGenre(chip.key, chip.comicSource) == null) delay(50) }
            // The collection never ends on its own, and runBlocking waits for its child
            // coroutines, so without this cancel the block would not return.
            syncing.cancel()
            chip
        }
        // Navigation is done on the UI thread.
        rule.runOnUiThread { navController.navigateToComics(genre) }
        waitForText("Chồng Trước Của Tôi")
        // This genre's list must not show Kiếm Khách Phương Đông, a novel from the same site that
        // is outside this genre.
        assertTrue(rule.onAllNodesWithText("Kiếm Khách Phương Đông").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun genresGridOpensTheComicsOfAGenre() {
        val opened = mutableListOf<GenreEntity>()
        // The genres route takes the repository type as a string argument.
        show({ it.navigateToGenres(RepositoryType.COMIC) }) {
            composable("genres/{repository_type}", listOf(navArgument("repository_type") { type = NavType.StringType })) {
                GenresRoute(Modifier, {}, { opened += it })
            }
        }
        // The grid shows the label in capitals, while the genre handed to the callback keeps its
        // name, Fantasy.
        waitForText("FANTASY")
        rule.onNodeWithText("FANTASY").performClick()
        waitFor { opened.isNotEmpty() }
        assertEquals("Fantasy", opened.first().name)
    }

    @Test
    fun searchOfAKeywordListsResultsBySource() {
        val opened = mutableListOf<Long>()
        // SearchNav both builds the route and registers it, so the route pattern lives in one
        // place.
        show({ SearchNav.navigate(it) }) {
            SearchNav.createComposable(this) { SearchRoute(Modifier, { id, _, _ -> opened += id }, {}, { _, _ -> }) }
        }
        // onNode fails unless exactly one node accepts text, so the screen must show a single
        // input field.
        val field = rule.onNode(hasSetTextAction())
        // Fewer than 3 letters are refused.
        field.performTextInput("kn")
        field.performImeAction()
        waitForText("The keyword must be at least 3 characters")
        // The text is added after the earlier input, so the field now reads "knight".
        field.performTextInput("ight")
        field.performImeAction()
        waitForText("Blue Square Knight")
        // The title can show in more than one place, so the first match is clicked.
        rule.onAllNodesWithText("Blue Square Knight")[0].performClick()
        waitFor { opened.isNotEmpty() }
    }

    @Test
    fun chapterListFiltersByKeywordAndOpensAChapter() {
        // Looked up through the repository, so the id, web URL and source are the ones the app
        // itself gets.
        val comic = standInComic("Blue Square Knight")
        val read = mutableListOf<String>()
        show({ it.navigateToChapterList(comic.id, comic.webUrl, comic.comicSource, "Unknown") }) {
            ChapterListNav.createComposable(this) {
                ChapterListRoute(Modifier, {}, { _, chapter, _, _ -> read += chapter.title }, { _, _, _ -> }, {})
            }
        }
        waitForText("Chapter 3")
        // Typing 2 into the filter must hide Chapter 3; only then is Chapter 2 clicked.
        rule.onNode(hasSetTextAction()).performTextInput("2")
        waitFor { rule.onAllNodesWithText("Chapter 3").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Chapter 2").performClick()
        // The read callback must have received Chapter 2 exactly once and nothing else.
        waitFor { read == listOf("Chapter 2") }
    }

    @Test
    fun comicDetailShowsTheComicOffersDownloadOnlineAndGatesNsfwComics() {
        val comic = standInComic("Blue Square Knight")
        lateinit var navController: NavHostController
        // The app's graph, online.
        show({ navController = it; it.navigateToComicDetail(comic.id, comic.webUrl, comic.comicSource) }) {
            // navGraph returns a NavGraphBuilder extension, which is invoked here on this builder
            // to add the app's routes.
            navGraph(it, Modifier, false)()
        }
        waitForText("Blue Square Knight")
        waitForText("Chapter 3")
        rule.onNodeWithText("Chapter 3").performClick()
        // The reader opens at that chapter.
        val chapter3 = Catalog.load().story(101)!!.chapters.first { it.title == "Chapter 3" }.id
        waitFor { navController.currentBackStackEntry?.arguments?.getLong("chapter_id") == chapter3 }
        // Going back returns to the detail, which must list its chapters again before the download
        // button is used.
        rule.runOnUiThread { navController.popBackStack() }
        waitForText("Chapter 3")
        // Opens the sheet that offers to choose chapters.
        rule.onNodeWithContentDescription("Download").performClick()
        waitForText("Choose chapters")
        // NSFW comics stay closed while not every feature is unlocked.
        rule.runOnUiThread { navController.navigateToComicDetail(104, "/midnight-mask", "NETTRUYEN") }
        // The gate shows this message in place of the story.
        waitForText("This story has been removed and is no longer available")
    }
}
