package com.gartevik.ecomic.ui.navigation

import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.gartevik.ecomic.ui.feature.bookmarks.BookmarksNav
import com.gartevik.ecomic.ui.feature.comicsdownloaded.ComicsDownloadedRoute
import com.gartevik.ecomic.ui.feature.downloadchapters.DownloadChaptersRoute
import com.gartevik.ecomic.ui.feature.history.HistoryRoute
import com.gartevik.ecomic.ui.feature.home.HomeRoute
import com.gartevik.ecomic.ui.feature.login.LoginRoute
import com.gartevik.ecomic.ui.feature.novels.NovelsRoute
import com.gartevik.ecomic.ui.feature.others.OthersNav
import com.gartevik.ecomic.ui.feature.others.othersRouteLambda
import com.gartevik.ecomic.ui.feature.purchases.PurchasesRouter
import com.gartevik.ecomic.ui.feature.signup.SignUpRoute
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
    val bookmarksToComicDetail = ComicDetailAltRef(navController)
    BookmarksNav.createComposable(
        this,
        bookmarksDestinationContent(
            modifier,
            bookmarksToComicDetail
        )
    )
    val downloadChaptersBack = PopBack30(navController)
    // The argument list names the same four parameters as the route, but in a different order
    // from the path. NavArgument entries are matched by name, not by position, so this order
    // does not matter. comic_id is LongType here too, so the id segment must parse as a long.
    composable(
        route = "download_chapters/{comic_id}/{comic_source}/{web_url}/{branch}",
        arguments = listOf(
            navArgument(name = "comic_id") { type = NavType.LongType },
            navArgument(name = "web_url") { type = NavType.StringType },
            navArgument(name = "comic_source") { type = NavType.StringType },
            navArgument(name = "branch") { type = NavType.StringType }
        )
    ) {
        DownloadChaptersRoute(modifier = modifier, onBack = downloadChaptersBack)
    }
    val comicsDownloadedBack = PopBack31(navController)
    val comicsDownloadedToComicDetail = ToComicDetail32(navController)
    // HistoryNavActions and ReaderNavActions are chosen by the integer after the controller.
    // The same class built with a different number gives a different callback. For example,
    // HistoryNavActions with 0 is used here, and with 1 it is used on the chapter list.
    val comicsDownloadedNavigation = HistoryNavActions(navController, 0)
    composable(route = "comics_downloaded") {
        ComicsDownloadedRoute(
            modifier,
            comicsDownloadedBack,
            comicsDownloadedToComicDetail,
            comicsDownloadedNavigation
        )
    }
    val historyBack = PopBack42(navController)
    val historyToComicDetail = ToComicDetail43(navController)
    val historyToReader = ToReaderHistory44(navController)
    composable(route = "history") {
        HistoryRoute(
            modifier,
            historyBack,
            historyToReader,
            historyToComicDetail
        )
    }
    val purchasesBack = ECNavHostPopBack50(navController)
    val purchasesToLogin = ECNavHostLogin51(navController)
    composable(route = "purchases") {
        PurchasesRouter(modifier, purchasesBack, purchasesToLogin)
    }
    val loginBack = ECNavHostPopBack52(navController)
    val loginToSignUp = ECNavHostSignUp53(navController)
    composable(route = "login") {
        LoginRoute(modifier, loginBack, loginToSignUp)
    }
    composable(route = "sign_up") {
        SignUpRoute(modifier = modifier, onSignUpSuccess = { navController.popBackStack() })
    }
}
