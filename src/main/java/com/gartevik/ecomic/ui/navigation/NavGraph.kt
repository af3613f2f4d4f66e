package com.gartevik.ecomic.ui.navigation

import androidx.compose.ui.Modifier
import com.gartevik.ecomic.ui.feature.signup.SignUpRoute
import com.gartevik.ecomic.ui.feature.purchases.PurchasesRouter
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.model.isNovel
import com.gartevik.ecomic.ui.feature.chapterlist.ChapterListNav
import com.gartevik.ecomic.ui.feature.chapterlist.ChapterListRoute
import com.gartevik.ecomic.ui.feature.comicdetail.ComicDetailRoute
import com.gartevik.ecomic.ui.feature.comics.ComicsRoute
import com.gartevik.ecomic.ui.feature.comics.navigateToComics
import com.gartevik.ecomic.ui.feature.genres.GenresRoute
import com.gartevik.ecomic.ui.feature.search.SearchNav
import com.gartevik.ecomic.ui.feature.search.SearchRoute
import com.gartevik.ecomic.ui.feature.selectsouce.SelectSourceRoute

import com.gartevik.ecomic.ui.feature.bookmarks.BookmarksNav
import com.gartevik.ecomic.ui.feature.comicsdownloaded.ComicsDownloadedRoute
import com.gartevik.ecomic.ui.feature.downloadchapters.DownloadChaptersRoute
import com.gartevik.ecomic.ui.feature.history.HistoryRoute
import com.gartevik.ecomic.ui.feature.home.HomeRoute
import com.gartevik.ecomic.ui.feature.login.LoginRoute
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
 */
fun navGraph(
    navController: NavHostController,
    modifier: Modifier,
    othersFlag: Boolean
): NavGraphBuilder.() -> Unit = {
    // Each callback binds navController as its receiver; the screen passes the remaining
    // arguments when it calls it.
    val homeToComics = ComicsByGenreRef(navController)
    val homeToReader = HomeToReader(navController)
    val homeToHistory = HomeToHistory(navController)
    val homeToGenres = HomeToGenres(navController)
    // This comic detail callback takes four arguments while the other comic detail callbacks
    // take three: the home screen passes the branch too.
    val homeToComicDetail = HomeToComicDetail(navController)
    val homeToSearch = HomeToSearch(navController)
    val homeToComicsDownloaded = HomeToComicsDownloaded(navController)
    val homeToPurchases = HomeToPurchases(navController)
    val homeToSelectSource = HomeToSelectSource(navController)
    composable(route = HomeNav) {
        // HomeRoute takes these positionally. Five of them share the type () -> Unit, so swapping
        // any two still compiles.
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
        // The novels screen gets its own callback instances instead of sharing the home ones,
        // although both screens open search, genres and comic detail.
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
    // othersFlag is the app's offline state: the others screen takes it as it is, comic detail
    // as its inverse, the online state.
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
    val readerBack = ReaderBack(navController)
    val readerToReaderSettings = ReaderToReaderSettings(navController)
    val readerCallback = ReaderNavActions(navController, 1)
    val readerSecondCallback = ReaderNavActions(navController, 2)
    ReaderNav.INSTANCE.createComposable(this) {
        // Both callbacks are ReaderNavActions, differing only by 1 and 2. Their position in this
        // call decides which action the reader uses each for.
        ReaderRoute(
            modifier,
            readerBack,
            readerToReaderSettings,
            readerCallback,
            readerSecondCallback
        )
    }
    val readerSettingsBack = ReaderSettingsBack(navController)
    val readerSettingsToPurchases = ReaderSettingsToPurchases(navController)
    // In the reader settings call the purchases callback comes before the back callback.
    ReaderSettingsNav.createComposable(this) {
        // Passing null makes ReaderSettingsRoot fall back to koinViewModel for this destination.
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
    // This callback pops the back stack of the controller. It takes no arguments, and the Boolean
    // result that says whether a pop happened is not used by the screen.
    val comicsBack = ComicsBack(navController)
    val comicsToComicDetail = ComicsToComicDetail(navController)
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
        // The comics screen opens comic detail with the three-argument callback, not home's
        // four-argument one.
        ComicsRoute(modifier, comicsBack, comicsToComicDetail)
    }
    val comicDetailBack = ComicDetailBack(navController)
    val comicDetailToChapterList = ComicDetailToChapterList(navController)
    val comicDetailToComics = ComicDetailToComics(navController)
    val comicDetailToDownloadChapters = ComicDetailToDownloadChapters(navController)
    val comicDetailToReader = ComicDetailToReader(navController)
    // This is the second navigateToReader overload. It takes a string and a chapter entity
    // instead of a history detail.
    val comicDetailToChapterReader = ComicDetailToChapterReader(navController)
    val comicDetailToPurchases = ComicDetailToPurchases(navController)
    val comicDetailToComicDetail = ComicDetailToComicDetail(navController)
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
                // The deep link repeats the route's four segments in the same order, so the two
                // must change together.
                uriPattern = "gartevik://ecomic/comic_detail/{comic_id}/{web_url}/{comic_source}/{branch}"
            }
        )
    ) {
        // The flag used here is the one captured when navGraph was called, so a changed value
        // reaches this screen only through a new call. Back and purchases are both () -> Unit, so
        // swapping them would still compile.
        ComicDetailRoute(
            modifier,
            !othersFlag,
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
    val chapterListBack = ChapterListBack(navController)
    val chapterListToPurchases = ChapterListToPurchases(navController)
    val chapterListCallback = ReaderNavActions(navController, 0)
    val chapterListSecondCallback = HistoryNavActions(navController, 1)
    // Chapter list, reader, search, others, bookmarks and reader settings are registered
    // through their own createComposable helpers. Their routes and arguments are defined next
    // to each screen rather than in this graph.
    ChapterListNav.createComposable(this) {
        // The two middle callbacks come from different classes: ReaderNavActions with 0 and
        // HistoryNavActions with 1.
        ChapterListRoute(
            modifier,
            chapterListBack,
            chapterListCallback,
            chapterListSecondCallback,
            chapterListToPurchases
        )
    }
    val genresBack = GenresBack(navController)
    val genresToComics = GenresToComics(navController)
    // repository_type is passed as a string even though navigateToGenres takes a repository
    // type value. The navigation helper therefore turns that value into a string segment, and
    // this screen reads it back as a string.
    composable(
        route = "genres/{repository_type}",
        arguments = listOf(
            navArgument(name = "repository_type") { type = NavType.StringType }
        )
    ) {
        // A picked genre goes through navigateToComics, which must fill all five segments of the
        // comics route.
        GenresRoute(modifier, genresBack, genresToComics)
    }
    val searchBack = SearchBack(navController)
    val searchToComicDetail = SearchToComicDetail(navController)
    // A source's results open in the comics list, searching that source for the keyword.
    val searchToComics = { comicSource: String, keyword: String ->
        navController.navigateToComics(
            CatalogType.QUERY_SEARCH.name,
            comicSource,
            if (comicSource.isNovel()) RepositoryType.NOVEL else RepositoryType.COMIC,
            keyword
        )
    }
    SearchNav.createComposable(this) {
        // searchToComics is a plain lambda, not a callback class. It always uses QUERY_SEARCH and
        // picks NOVEL for novel sources and COMIC for all others.
        SearchRoute(
            modifier,
            searchToComicDetail,
            searchBack,
            searchToComics
        )
    }
    val selectSourceBack = SelectSourceBack(navController)
    composable(route = "select_source") {
        // The route has no arguments, and its literal must equal the one in HomeToSelectSource.
        SelectSourceRoute(modifier = modifier, onBack = selectSourceBack)
    }
    val downloadChaptersBack = DownloadChaptersBack(navController)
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
        // ComicDetailToDownloadChapters puts the encoded title in the third segment, web_url, and
        // its extra in branch.
        DownloadChaptersRoute(modifier = modifier, onBack = downloadChaptersBack)
    }
    val comicsDownloadedBack = ComicsDownloadedBack(navController)
    val comicsDownloadedToComicDetail = ComicsDownloadedToComicDetail(navController)
    // HistoryNavActions and ReaderNavActions are chosen by the integer after the controller.
    // The same class built with a different number gives a different callback. For example,
    // HistoryNavActions with 0 is used here, and with 1 it is used on the chapter list.
    val comicsDownloadedNavigation = HistoryNavActions(navController, 0)
    composable(route = "comics_downloaded") {
        // This literal must equal the one in HomeToComicsDownloaded.
        ComicsDownloadedRoute(
            modifier,
            comicsDownloadedBack,
            comicsDownloadedToComicDetail,
            comicsDownloadedNavigation
        )
    }
    val historyBack = HistoryBack(navController)
    val historyToComicDetail = HistoryToComicDetail(navController)
    val historyToReader = HistoryToReader(navController)
    composable(route = "history") {
        // The literal must match HomeToHistory's route. History opens detail with the
        // four-argument callback, passing extra.
        HistoryRoute(
            modifier,
            historyBack,
            historyToReader,
            historyToComicDetail
        )
    }
    val purchasesBack = PurchasesBack(navController)
    val purchasesToLogin = PurchasesToLogin(navController)
    composable(route = "purchases") {
        // Purchases is reached through navigateToPurchases from home, comic detail, chapter list
        // and other screens.
        PurchasesRouter(modifier, purchasesBack, purchasesToLogin)
    }
    val loginBack = LoginBack(navController)
    val loginToSignUp = LoginToSignUp(navController)
    composable(route = "login") {
        // Login gets only back and sign-up callbacks. A successful sign-up comes back here through
        // the pop below.
        LoginRoute(modifier, loginBack, loginToSignUp)
    }
    composable(route = "sign_up") {
        // On success only the sign-up entry is popped, which returns to whatever screen pushed it,
        // such as login.
        SignUpRoute(modifier = modifier, onSignUpSuccess = { navController.popBackStack() })
    }
}
