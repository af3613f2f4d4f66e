package com.gartevik.ecomic.ui.navigation

import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink

import com.gartevik.ecomic.ui.feature.chapterlist.ChapterListNav
import com.gartevik.ecomic.ui.feature.chapterlist.ChapterListRoute
import com.gartevik.ecomic.ui.feature.comicdetail.ComicDetailRoute
import com.gartevik.ecomic.ui.feature.comics.ComicsRoute
import com.gartevik.ecomic.ui.feature.comicsdownloaded.ComicsDownloadedRoute
import com.gartevik.ecomic.ui.feature.downloadchapters.DownloadChaptersRoute
import com.gartevik.ecomic.ui.feature.genres.GenresRoute
import com.gartevik.ecomic.ui.feature.history.HistoryRoute
import com.gartevik.ecomic.ui.feature.login.LoginRoute
import com.gartevik.ecomic.ui.feature.purchases.PurchasesRouter
import com.gartevik.ecomic.ui.feature.search.SearchNav
import com.gartevik.ecomic.ui.feature.search.SearchRoute
import com.gartevik.ecomic.ui.feature.selectsouce.SelectSourceRoute
import com.gartevik.ecomic.ui.feature.signup.SignUpRoute

/**
 * The rest of the graph of ECNavHostLambda2: the routes of the screens that are not in the build
 * yet (README, "Not yet in the build"). Each block moves into navGraph when its screen builds.
 */
fun NavGraphBuilder.pendingRoutes(
    navController: NavHostController,
    modifier: Modifier,
    othersFlag: Boolean
) {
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
