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
    // This callback pops the back stack of the controller. It takes no arguments, and the Boolean
    // result that says whether a pop happened is not used by the screen.
    val comicsBack = PopBack20(navController)
    val comicsToComicDetail = ToComicDetail21(navController)
    // All five path segments are required StringType arguments with no default value. A caller
    // must fill every placeholder, including keyword, or the route will not match.
    // navigateToComics takes a single genre entity and builds these segments from it.
    composable(
        route = "comics/{catalog_type}/{genre_key}/{comic_source}/{repository_type}/{keyword}",
        arguments = listOf(
            navArgument(name = "catalog_type") { type = NavType.StringType },
            navArgument(name = "genre_key") { type = NavType.StringType },
            navArgument(name = "comic_source") { type = NavType.StringType },
            navArgument(name = "repository_type") { type = NavType.StringType },
            navArgument(name = "keyword") { type = NavType.StringType }
        )
    ) {
        ComicsRoute(modifier, comicsBack, comicsToComicDetail)
    }
    val comicDetailBack = PopBack22(navController)
    val comicDetailToChapterList = ToChapterList23(navController)
    val comicDetailToComics = ToComics24(navController)
    val comicDetailToDownloadChapters = DownloadChapters25(navController)
    val comicDetailToReader = ToReaderHistory26(navController)
    // This is the second navigateToReader overload. It takes a string and a chapter entity
    // instead of a history detail.
    val comicDetailToChapterReader = ToReaderChapter27(navController)
    val comicDetailToPurchases = ToPurchases28(navController)
    val comicDetailToComicDetail = ToComicDetail29(navController)
    // Four required path arguments, with comic_id typed as LongType. Every
    // navigateToComicDetail callback has the same parameter shape: a long, three
    // strings and NavOptions. That shape matches this route, so the callers and the route must
    // be changed together.
    composable(
        route = "comic_detail/{comic_id}/{web_url}/{comic_source}/{branch}",
        arguments = listOf(
            navArgument(name = "comic_id") { type = NavType.LongType },
            navArgument(name = "web_url") { type = NavType.StringType },
            navArgument(name = "comic_source") { type = NavType.StringType },
            navArgument(name = "branch") { type = NavType.StringType }
        ),
        deepLinks = listOf(
            navDeepLink {
                uriPattern = "gartevik://ecomic/comic_detail/{comic_id}/{web_url}/{comic_source}/{branch}"
            }
        )
    ) {
        ComicDetailRoute(
            modifier,
            othersFlag,
            comicDetailBack,
            comicDetailToPurchases,
            comicDetailToReader,
            comicDetailToChapterReader,
            comicDetailToDownloadChapters,
            comicDetailToChapterList,
            comicDetailToComics,
            comicDetailToComicDetail
        )
    }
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
    val chapterListBack = PopBack34(navController)
    val chapterListToPurchases = ToPurchases35(navController)
    val chapterListCallback = ReaderNavActions(navController, 0)
    val chapterListSecondCallback = HistoryNavActions(navController, 1)
    // Chapter list, reader, search, others, bookmarks and reader settings are registered
    // through their own createComposable helpers. Their routes and arguments are defined next
    // to each screen rather than in this graph.
    ChapterListNav.createComposable(this) {
        ChapterListRoute(
            modifier,
            chapterListBack,
            chapterListCallback,
            chapterListSecondCallback,
            chapterListToPurchases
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
    val genresBack = ECNavHostPopBack45(navController)
    val genresToComics = ECNavHostGenreComics46(navController)
    // repository_type is passed as a string even though navigateToGenres takes a repository
    // type value. The navigation helper therefore turns that value into a string segment, and
    // this screen reads it back as a string.
    composable(
        route = "genres/{repository_type}",
        arguments = listOf(
            navArgument(name = "repository_type") { type = NavType.StringType }
        )
    ) {
        GenresRoute(modifier, genresBack, genresToComics)
    }
    val searchBack = ECNavHostPopBack47(navController)
    val searchToComicDetail = ECNavHostComicDetail49(navController)
    SearchNav.createComposable(this) {
        SearchRoute(
            modifier,
            searchToComicDetail,
            searchBack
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
    val selectSourceBack = ECNavHostPopBack55(navController)
    composable(route = "select_source") {
        SelectSourceRoute(modifier = modifier, onBack = selectSourceBack)
    }
}
