package com.gartevik.ecomic.ui.navigation

import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

import com.gartevik.ecomic.ui.feature.bookmarks.BookmarksNav
import com.gartevik.ecomic.ui.feature.home.HomeRoute
import com.gartevik.ecomic.ui.feature.novels.NovelsRoute
import com.gartevik.ecomic.ui.feature.others.OthersNav
import com.gartevik.ecomic.ui.feature.others.othersRouteLambda
import com.gartevik.ecomic.ui.feature.reader.ReaderNav
import com.gartevik.ecomic.ui.feature.reader.ReaderRoute
import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsNav
import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsRoot
import com.gartevik.ecomic.ui.feature.signup.bookmarksDestinationContent

/**
 * The start destination of the graph: the home route registered by navGraph.
 */
const val HomeNav = "home"

/**
 * Builds the navigation graph: registers every screen route together with the
 * navigation callbacks it needs.
 *
 * Registers each destination on the given builder, one after another. Routes must be unique
 * within a graph, so each route string and each createComposable call appears once. Every
 * callback below holds the same navController, so every screen moves within this one host.
 * The routes of the screens that are not in the build yet stand in PendingRoutes.kt (README).
 */
fun navGraph(
    navController: NavHostController,
    modifier: Modifier,
    othersFlag: Boolean
): NavGraphBuilder.() -> Unit = {
    // Each callback binds navController as its receiver; the screen passes the remaining
    // arguments when it calls it.
    val homeToComics = ComicsByGenreRef(navController)
    val homeToReader = ToReaderHistory2(navController)
    val homeToHistory = ToHistory3(navController)
    val homeToGenres = ToGenres4(navController)
    // This comic detail callback takes four arguments while the other comic detail callbacks
    // take three: the home screen passes the branch too.
    val homeToComicDetail = ECNavHostComicDetail5(navController)
    val homeToSearch = ECNavHostSearch6(navController)
    val homeToComicsDownloaded = ECNavHostComicsDownloaded7(navController)
    val homeToPurchases = ECNavHostPurchases8(navController)
    val homeToSelectSource = ECNavHostSelectSource9(navController)
    composable(route = HomeNav) {
        HomeRoute(
            modifier,
            homeToComicDetail,
            homeToComics,
            homeToReader,
            homeToSearch,
            homeToHistory,
            homeToGenres,
            homeToPurchases,
            homeToSelectSource,
            homeToComicsDownloaded
        )
    }
    val novelsToSearch = SearchNavRef(navController)
    val novelsToComicDetail = ComicDetailRef(navController)
    val novelsToGenres = GenresRef(navController)
    val novelsToComics = ComicsByGenreAltRef(navController)
    composable(route = "novels") {
        NovelsRoute(
            modifier,
            novelsToComicDetail,
            novelsToGenres,
            novelsToSearch,
            novelsToComics
        )
    }
    val othersToHistory = HistoryRef(navController)
    val othersToComicsDownloaded = ComicsDownloadedRef(navController)
    val othersToPurchases = PurchasesRef(navController)
    val othersToLogin = LoginRef(navController)
    val othersToReaderSettings = ReaderSettingsRef(navController)
    // othersFlag is forwarded unchanged to both the others screen and comic detail. Both
    // screens therefore see the same value for the whole life of this graph.
    OthersNav.createComposable(
        this,
        othersRouteLambda(
            modifier,
            othersFlag,
            othersToReaderSettings,
            othersToHistory,
            othersToComicsDownloaded,
            othersToPurchases,
            othersToLogin
        )
    )
    val readerBack = PopBack38(navController)
    val readerToReaderSettings = ToReaderSettings39(navController)
    val readerCallback = ReaderNavActions(navController, 1)
    val readerSecondCallback = ReaderNavActions(navController, 2)
    ReaderNav.INSTANCE.createComposable(this) {
        ReaderRoute(
            modifier,
            readerBack,
            readerToReaderSettings,
            readerCallback,
            readerSecondCallback
        )
    }
    val readerSettingsBack = ECNavHostPopBack56(navController)
    val readerSettingsToPurchases = ECNavHostPurchases57(navController)
    // In the reader settings call the purchases callback comes before the back callback.
    ReaderSettingsNav.createComposable(this) {
        ReaderSettingsRoot(modifier, null, readerSettingsToPurchases, readerSettingsBack)
    }
    val bookmarksToComicDetail = ComicDetailAltRef(navController)
    BookmarksNav.createComposable(
        this,
        bookmarksDestinationContent(
            modifier,
            bookmarksToComicDetail
        )
    )
}
