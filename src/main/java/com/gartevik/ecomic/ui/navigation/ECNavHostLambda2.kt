package com.gartevik.ecomic.ui.navigation

import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink

import com.gartevik.ecomic.ui.base.HandleScrollLambda4
import com.gartevik.ecomic.ui.feature.bookmarks.BookmarksNav
import com.gartevik.ecomic.ui.feature.chapterlist.ChapterListNav
import com.gartevik.ecomic.ui.feature.chapterlist.ChapterListScreenNavigationKt
import com.gartevik.ecomic.ui.feature.comicdetail.ComicDetailNavigationKt
import com.gartevik.ecomic.ui.feature.comicdetail.ComicDetailNavigationLambda0
import com.gartevik.ecomic.ui.feature.comics.ComicsNavigationKt
import com.gartevik.ecomic.ui.feature.comicsdownloaded.ComicsDownloadedNavigationKt
import com.gartevik.ecomic.ui.feature.downloadchapters.DownloadChaptersNavigationKt
import com.gartevik.ecomic.ui.feature.genres.GenresNavigationKt
import com.gartevik.ecomic.ui.feature.history.HistoryNavigationKt
import com.gartevik.ecomic.ui.feature.home.HomeNavigationLambda0
import com.gartevik.ecomic.ui.feature.login.LoginNavigationKt
import com.gartevik.ecomic.ui.feature.login.LoginNavigationLambda0
import com.gartevik.ecomic.ui.feature.novels.NovelsNavigationLambda0
import com.gartevik.ecomic.ui.feature.others.OthersNav
import com.gartevik.ecomic.ui.feature.others.OthersNavigationLambda0
import com.gartevik.ecomic.ui.feature.purchases.PurchasesNavigationKt
import com.gartevik.ecomic.ui.feature.reader.ReaderNav
import com.gartevik.ecomic.ui.feature.reader.ReaderNavigationKt
import com.gartevik.ecomic.ui.feature.reader.ReaderNavigationLambda0
import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsNav
import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsNavigationKt
import com.gartevik.ecomic.ui.feature.search.SearchNav
import com.gartevik.ecomic.ui.feature.search.SearchNavigationKt
import com.gartevik.ecomic.ui.feature.search.SearchNavigationLambda0
import com.gartevik.ecomic.ui.feature.selectsouce.SelectSourceNavigationKt
import com.gartevik.ecomic.ui.feature.selectsouce.SelectSourceNavigationLambda0
import com.gartevik.ecomic.ui.feature.signup.SignUpNavigationKt
import com.gartevik.ecomic.ui.feature.signup.SignUpNavigationLambda0

import io.ktor.http.`MimesKt$$ExternalSyntheticLambda0`
import io.ktor.http.`URLParserKt$$ExternalSyntheticLambda0`

/**
 * Builds the navigation graph: registers every screen route together with the
 * navigation callbacks it needs.
 */
class ECNavHostLambda2(
    val navController: NavHostController,
    val modifier: Modifier,
    val othersFlag: Boolean
) : Function1<NavGraphBuilder, Unit> {
    /**
     * Registers each destination on the given builder, one after another. Routes must be unique
     * within a graph, so each route string and each createComposable call appears once. Every
     * callback below holds the same navController, so every screen moves within this one host.
     */
    override fun invoke(NavHost: NavGraphBuilder) {
        // Each reference binds navController as its receiver. The first number is how many
        // arguments the screen still passes when it calls the reference. The descriptor string
        // picks the exact overload, so it must match the target function's signature exactly.
        val homeToComics = ECNavHostRef1(
            1,
            navController,
            ComicsNavigationKt::class.java,
            "navigateToComics",
            "navigateToComics(Landroidx/navigation/NavController;Lcom/gartevik/ecomic/model/entities/GenreEntity;Landroidx/navigation/NavOptions;)V",
            1
        )
        val homeToReader = ECNavHostRef2(
            1,
            navController,
            ReaderNavigationKt::class.java,
            "navigateToReader",
            "navigateToReader(Landroidx/navigation/NavController;Lcom/gartevik/ecomic/model/entities/HistoryDetail;Z)V",
            1
        )
        val homeToHistory = ECNavHostRef3(
            0,
            navController,
            HistoryNavigationKt::class.java,
            "navigateToHistory",
            "navigateToHistory(Landroidx/navigation/NavController;Landroidx/navigation/NavOptions;)V",
            1
        )
        val homeToGenres = ECNavHostRef4(
            1,
            navController,
            GenresNavigationKt::class.java,
            "navigateToGenres",
            "navigateToGenres(Landroidx/navigation/NavController;Lcom/gartevik/ecomic/model/RepositoryType;Landroidx/navigation/NavOptions;)V",
            1
        )
        // The arity here is 4 while the other comic detail references use 3, even though the
        // descriptor is the same. The home screen therefore calls this one with one extra
        // argument. Change the count only together with the screen that calls it.
        val homeToComicDetail = ECNavHostRef5(
            4,
            navController,
            ComicDetailNavigationKt::class.java,
            "navigateToComicDetail",
            "navigateToComicDetail(Landroidx/navigation/NavController;JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroidx/navigation/NavOptions;)V",
            1
        )
        val homeToSearch = ECNavHostRef6(
            0,
            navController,
            SearchNavigationKt::class.java,
            "navigateToSearch",
            "navigateToSearch(Landroidx/navigation/NavController;Landroidx/navigation/NavOptions;)V",
            1
        )
        val homeToComicsDownloaded = ECNavHostRef7(
            0,
            navController,
            ComicsDownloadedNavigationKt::class.java,
            "navigateToComicsDownloaded",
            "navigateToComicsDownloaded(Landroidx/navigation/NavController;Landroidx/navigation/NavOptions;)V",
            1
        )
        val homeToPurchases = ECNavHostRef8(
            0,
            navController,
            PurchasesNavigationKt::class.java,
            "navigateToPurchases",
            "navigateToPurchases(Landroidx/navigation/NavController;Landroidx/navigation/NavOptions;)V",
            1
        )
        val homeToSelectSource = ECNavHostRef9(
            0,
            navController,
            SelectSourceNavigationKt::class.java,
            "navigateToSelectSource",
            "navigateToSelectSource(Landroidx/navigation/NavController;Landroidx/navigation/NavOptions;)V",
            1
        )
        // The integer given to each composable lambda is its group key. Keys differ per
        // destination, and the true flag tracks the lambda for recomposition. Copying a key from
        // another block would make two destinations share a group.
        NavHost.composable(
            route = "home",
            arguments = listOf(),
            deepLinks = listOf(),
            content = ComposableLambdaImpl(
                -1547011787, true,
                HomeNavigationLambda0(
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
            )
        )
        val novelsToSearch = ECNavHostRef10(
            0,
            navController,
            SearchNavigationKt::class.java,
            "navigateToSearch",
            "navigateToSearch(Landroidx/navigation/NavController;Landroidx/navigation/NavOptions;)V",
            1
        )
        val novelsToComicDetail = ECNavHostRef11(
            3,
            navController,
            ComicDetailNavigationKt::class.java,
            "navigateToComicDetail",
            "navigateToComicDetail(Landroidx/navigation/NavController;JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroidx/navigation/NavOptions;)V",
            1
        )
        val novelsToGenres = ECNavHostRef12(
            1,
            navController,
            GenresNavigationKt::class.java,
            "navigateToGenres",
            "navigateToGenres(Landroidx/navigation/NavController;Lcom/gartevik/ecomic/model/RepositoryType;Landroidx/navigation/NavOptions;)V",
            1
        )
        val novelsToComics = ECNavHostRef13(
            1,
            navController,
            ComicsNavigationKt::class.java,
            "navigateToComics",
            "navigateToComics(Landroidx/navigation/NavController;Lcom/gartevik/ecomic/model/entities/GenreEntity;Landroidx/navigation/NavOptions;)V",
            1
        )
        NavHost.composable(
            route = "novels",
            arguments = listOf(),
            deepLinks = listOf(),
            content = ComposableLambdaImpl(
                1584955566, true,
                NovelsNavigationLambda0(
                    modifier,
                    novelsToComicDetail,
                    novelsToGenres,
                    novelsToSearch,
                    novelsToComics
                )
            )
        )
        val othersToHistory = ECNavHostRef14(
            0,
            navController,
            HistoryNavigationKt::class.java,
            "navigateToHistory",
            "navigateToHistory(Landroidx/navigation/NavController;Landroidx/navigation/NavOptions;)V",
            1
        )
        val othersToComicsDownloaded = ECNavHostRef15(
            0,
            navController,
            ComicsDownloadedNavigationKt::class.java,
            "navigateToComicsDownloaded",
            "navigateToComicsDownloaded(Landroidx/navigation/NavController;Landroidx/navigation/NavOptions;)V",
            1
        )
        val othersToPurchases = ECNavHostRef16(
            0,
            navController,
            PurchasesNavigationKt::class.java,
            "navigateToPurchases",
            "navigateToPurchases(Landroidx/navigation/NavController;Landroidx/navigation/NavOptions;)V",
            1
        )
        val othersToLogin = ECNavHostRef17(
            0,
            navController,
            LoginNavigationKt::class.java,
            "navigateToLogin",
            "navigateToLogin(Landroidx/navigation/NavController;Landroidx/navigation/NavOptions;)V",
            1
        )
        val othersToReaderSettings = ECNavHostRef18(
            0,
            navController,
            ReaderSettingsNavigationKt::class.java,
            "navigateToReaderSettings",
            "navigateToReaderSettings(Landroidx/navigation/NavController;Landroidx/navigation/NavOptions;)V",
            1
        )
        // othersFlag is forwarded unchanged to both the others screen and comic detail. Both
        // screens therefore see the same value for the whole life of this graph.
        OthersNav.createComposable(
            NavHost = NavHost,
            content = ComposableLambdaImpl(
                -51659706, true,
                OthersNavigationLambda0(
                    modifier,
                    othersFlag,
                    othersToReaderSettings,
                    othersToHistory,
                    othersToComicsDownloaded,
                    othersToPurchases,
                    othersToLogin
                )
            )
        )
        val bookmarksToComicDetail = ECNavHostRef19(
            3,
            navController,
            ComicDetailNavigationKt::class.java,
            "navigateToComicDetail",
            "navigateToComicDetail(Landroidx/navigation/NavController;JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroidx/navigation/NavOptions;)V",
            1
        )
        // SignUpNavigationLambda0 is used here with 1 to show the bookmarks screen. With 0,
        // further down, it shows sign-up. The leading number picks the screen, so it must stay
        // paired with the matching callbacks.
        BookmarksNav.createComposable(
            NavHost = NavHost,
            content = ComposableLambdaImpl(
                1370979677, true,
                SignUpNavigationLambda0(
                    1,
                    modifier,
                    bookmarksToComicDetail
                )
            )
        )
        // This reference binds popBackStack on the controller instance rather than a top-level
        // helper, so the final flag is 8 instead of 1. It takes no arguments, and the Boolean
        // result that says whether a pop happened is not used by the screen.
        val comicsBack = ECNavHostRef20(
            0,
            navController,
            NavHostController::class.java,
            "popBackStack",
            "popBackStack()Z",
            8
        )
        val comicsToComicDetail = ECNavHostRef21(
            3,
            navController,
            ComicDetailNavigationKt::class.java,
            "navigateToComicDetail",
            "navigateToComicDetail(Landroidx/navigation/NavController;JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroidx/navigation/NavOptions;)V",
            1
        )
        // All five path segments are required StringType arguments with no default value. A caller
        // must fill every placeholder, including keyword, or the route will not match.
        // navigateToComics takes a single genre entity and builds these segments from it.
        NavHost.composable(
            route = "comics/{catalog_type}/{genre_key}/{comic_source}/{repository_type}/{keyword}",
            arguments = listOf(
                navArgument(
                    name = "catalog_type",
                    builder = { type = NavType.StringType }
                ),
                navArgument(
                    name = "genre_key",
                    builder = { type = NavType.StringType }
                ),
                navArgument(
                    name = "comic_source",
                    builder = { type = NavType.StringType }
                ),
                navArgument(
                    name = "repository_type",
                    builder = { type = NavType.StringType }
                ),
                navArgument(
                    name = "keyword",
                    builder = { type = NavType.StringType }
                )
            ),
            deepLinks = listOf(),
            content = ComposableLambdaImpl(
                -1828024606, true,
                HandleScrollLambda4(
                    modifier,
                    comicsBack,
                    comicsToComicDetail,
                    1
                )
            )
        )
        val comicDetailBack = ECNavHostRef22(
            0,
            navController,
            NavHostController::class.java,
            "popBackStack",
            "popBackStack()Z",
            8
        )
        val comicDetailToChapterList = ECNavHostRef23(
            4,
            navController,
            ChapterListScreenNavigationKt::class.java,
            "navigateToChapterList",
            "navigateToChapterList(Landroidx/navigation/NavController;JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;ZLjava/lang/String;Landroidx/navigation/NavOptions;)V",
            1
        )
        val comicDetailToComics = ECNavHostRef24(
            1,
            navController,
            ComicsNavigationKt::class.java,
            "navigateToComics",
            "navigateToComics(Landroidx/navigation/NavController;Lcom/gartevik/ecomic/model/entities/GenreEntity;Landroidx/navigation/NavOptions;)V",
            1
        )
        val comicDetailToDownloadChapters = ECNavHostRef25(
            4,
            navController,
            DownloadChaptersNavigationKt::class.java,
            "navigateToDownloadChapters",
            "navigateToDownloadChapters(Landroidx/navigation/NavController;JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroidx/navigation/NavOptions;)V",
            1
        )
        val comicDetailToReader = ECNavHostRef26(
            1,
            navController,
            ReaderNavigationKt::class.java,
            "navigateToReader",
            "navigateToReader(Landroidx/navigation/NavController;Lcom/gartevik/ecomic/model/entities/HistoryDetail;Z)V",
            1
        )
        // This is the second navigateToReader overload. It takes a string and a chapter entity
        // instead of a history detail. The first numeric argument separates the two references: 1
        // for the single-object form and 2 for this one. That number matches the count of values
        // the screen passes, because the controller is already bound.
        val comicDetailToChapterReader = ECNavHostRef27(
            2,
            navController,
            ReaderNavigationKt::class.java,
            "navigateToReader",
            "navigateToReader(Landroidx/navigation/NavController;Ljava/lang/String;Lcom/gartevik/ecomic/model/entities/ChapterEntity;Z)V",
            1
        )
        val comicDetailToPurchases = ECNavHostRef28(
            0,
            navController,
            PurchasesNavigationKt::class.java,
            "navigateToPurchases",
            "navigateToPurchases(Landroidx/navigation/NavController;Landroidx/navigation/NavOptions;)V",
            1
        )
        val comicDetailToComicDetail = ECNavHostRef29(
            3,
            navController,
            ComicDetailNavigationKt::class.java,
            "navigateToComicDetail",
            "navigateToComicDetail(Landroidx/navigation/NavController;JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroidx/navigation/NavOptions;)V",
            1
        )
        // Four required path arguments, with comic_id typed as LongType. Every
        // navigateToComicDetail reference below has the same parameter shape: a long, three
        // strings and NavOptions. That shape matches this route, so the callers and the route must
        // be changed together.
        NavHost.composable(
            route = "comic_detail/{comic_id}/{web_url}/{comic_source}/{branch}",
            arguments = listOf(
                navArgument(
                    name = "comic_id",
                    builder = { type = NavType.LongType }
                ),
                navArgument(
                    name = "web_url",
                    builder = { type = NavType.StringType }
                ),
                navArgument(
                    name = "comic_source",
                    builder = { type = NavType.StringType }
                ),
                navArgument(
                    name = "branch",
                    builder = { type = NavType.StringType }
                )
            ),
            deepLinks = listOf(
                navDeepLink {
                    uriPattern = "gartevik://ecomic/comic_detail/{comic_id}/{web_url}/{comic_source}/{branch}"
                }
            ),
            content = ComposableLambdaImpl(
                -413669350, true,
                ComicDetailNavigationLambda0(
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
            )
        )
        val downloadChaptersBack = ECNavHostRef30(
            0,
            navController,
            NavHostController::class.java,
            "popBackStack",
            "popBackStack()Z",
            8
        )
        // The argument list names the same four parameters as the route, but in a different order
        // from the path. NavArgument entries are matched by name, not by position, so this order
        // does not matter. comic_id is LongType here too, so the id segment must parse as a long.
        NavHost.composable(
            route = "download_chapters/{comic_id}/{comic_source}/{web_url}/{branch}",
            arguments = listOf(
                navArgument(
                    name = "comic_id",
                    builder = { type = NavType.LongType }
                ),
                navArgument(
                    name = "web_url",
                    builder = { type = NavType.StringType }
                ),
                navArgument(
                    name = "comic_source",
                    builder = { type = NavType.StringType }
                ),
                navArgument(
                    name = "branch",
                    builder = { type = NavType.StringType }
                )
            ),
            deepLinks = listOf(),
            content = ComposableLambdaImpl(
                1982690511, true,
                SelectSourceNavigationLambda0(
                    modifier,
                    downloadChaptersBack,
                    1
                )
            )
        )
        val comicsDownloadedBack = ECNavHostRef31(
            0,
            navController,
            NavHostController::class.java,
            "popBackStack",
            "popBackStack()Z",
            8
        )
        val comicsDownloadedToComicDetail = ECNavHostRef32(
            3,
            navController,
            ComicDetailNavigationKt::class.java,
            "navigateToComicDetail",
            "navigateToComicDetail(Landroidx/navigation/NavController;JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroidx/navigation/NavOptions;)V",
            1
        )
        // ECNavHostLambda4 and ECNavHostLambda5 are chosen by the integer after the controller.
        // The same class built with a different number gives a different callback. For example,
        // ECNavHostLambda4 with 0 is used here, and with 1 it is used on the chapter list.
        val comicsDownloadedNavigation = ECNavHostLambda4(
            navController,
            0
        )
        NavHost.composable(
            route = "comics_downloaded",
            arguments = listOf(),
            deepLinks = listOf(),
            content = ComposableLambdaImpl(
                1677488670, true,
                SearchNavigationLambda0(
                    modifier,
                    comicsDownloadedBack,
                    comicsDownloadedToComicDetail,
                    comicsDownloadedNavigation,
                    1
                )
            )
        )
        val chapterListBack = ECNavHostRef34(
            0,
            navController,
            NavHostController::class.java,
            "popBackStack",
            "popBackStack()Z",
            8
        )
        val chapterListToPurchases = ECNavHostRef35(
            0,
            navController,
            PurchasesNavigationKt::class.java,
            "navigateToPurchases",
            "navigateToPurchases(Landroidx/navigation/NavController;Landroidx/navigation/NavOptions;)V",
            1
        )
        val chapterListCallback = ECNavHostLambda5(
            navController,
            0
        )
        val chapterListSecondCallback = ECNavHostLambda4(
            navController,
            1
        )
        // Chapter list, reader, search, others, bookmarks and reader settings are registered
        // through their own createComposable helpers. Their routes and arguments are defined next
        // to each screen rather than in this graph.
        ChapterListNav.createComposable(
            NavHost = NavHost,
            content = ComposableLambdaImpl(
                817771370, true,
                NovelsNavigationLambda0(
                    modifier,
                    chapterListBack,
                    chapterListCallback,
                    chapterListSecondCallback,
                    chapterListToPurchases
                )
            )
        )
        val readerBack = ECNavHostRef38(
            0,
            navController,
            NavHostController::class.java,
            "popBackStack",
            "popBackStack()Z",
            8
        )
        val readerToReaderSettings = ECNavHostRef39(
            0,
            navController,
            ReaderSettingsNavigationKt::class.java,
            "navigateToReaderSettings",
            "navigateToReaderSettings(Landroidx/navigation/NavController;Landroidx/navigation/NavOptions;)V",
            1
        )
        val readerCallback = ECNavHostLambda5(
            navController,
            1
        )
        val readerSecondCallback = ECNavHostLambda5(
            navController,
            2
        )
        ReaderNav.createComposable(
            NavHost = NavHost,
            content = ComposableLambdaImpl(
                1345948541, true,
                ReaderNavigationLambda0(
                    modifier,
                    readerBack,
                    readerToReaderSettings,
                    readerCallback,
                    readerSecondCallback
                )
            )
        )
        val historyBack = ECNavHostRef42(
            0,
            navController,
            NavHostController::class.java,
            "popBackStack",
            "popBackStack()Z",
            8
        )
        val historyToComicDetail = ECNavHostRef43(
            4,
            navController,
            ComicDetailNavigationKt::class.java,
            "navigateToComicDetail",
            "navigateToComicDetail(Landroidx/navigation/NavController;JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroidx/navigation/NavOptions;)V",
            1
        )
        val historyToReader = ECNavHostRef44(
            1,
            navController,
            ReaderNavigationKt::class.java,
            "navigateToReader",
            "navigateToReader(Landroidx/navigation/NavController;Lcom/gartevik/ecomic/model/entities/HistoryDetail;Z)V",
            1
        )
        // SearchNavigationLambda0 with a trailing 2 shows history, and with 1 it shows comics
        // downloaded. The four-argument form with no trailing number is the search screen.
        // Argument order differs between these forms, so the callbacks must stay in the order
        // given.
        NavHost.composable(
            route = "history",
            arguments = listOf(),
            deepLinks = listOf(),
            content = ComposableLambdaImpl(
                69867220, true,
                SearchNavigationLambda0(
                    modifier,
                    historyBack,
                    historyToReader,
                    historyToComicDetail,
                    2
                )
            )
        )
        val genresBack = ECNavHostRef45(
            0,
            navController,
            NavHostController::class.java,
            "popBackStack",
            "popBackStack()Z",
            8
        )
        val genresToComics = ECNavHostRef46(
            1,
            navController,
            ComicsNavigationKt::class.java,
            "navigateToComics",
            "navigateToComics(Landroidx/navigation/NavController;Lcom/gartevik/ecomic/model/entities/GenreEntity;Landroidx/navigation/NavOptions;)V",
            1
        )
        // repository_type is passed as a string even though navigateToGenres takes a repository
        // type value. The navigation helper therefore turns that value into a string segment, and
        // this screen reads it back as a string.
        NavHost.composable(
            route = "genres/{repository_type}",
            arguments = listOf(
                navArgument(
                    name = "repository_type",
                    builder = { type = NavType.StringType }
                )
            ),
            deepLinks = listOf(),
            content = ComposableLambdaImpl(
                1576928540, true,
                HandleScrollLambda4(
                    modifier,
                    genresBack,
                    genresToComics,
                    2
                )
            )
        )
        val searchBack = ECNavHostRef47(
            0,
            navController,
            NavHostController::class.java,
            "popBackStack",
            "popBackStack()Z",
            8
        )
        // This callback is built directly around the controller with selector 11. The sign-up
        // callback uses the same pattern with 16. The number picks the behaviour inside the shared
        // lambda class.
        val searchCallback =
            `URLParserKt$$ExternalSyntheticLambda0`(navController, 11)
        val searchToComicDetail = ECNavHostRef49(
            3,
            navController,
            ComicDetailNavigationKt::class.java,
            "navigateToComicDetail",
            "navigateToComicDetail(Landroidx/navigation/NavController;JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Landroidx/navigation/NavOptions;)V",
            1
        )
        SearchNav.createComposable(
            NavHost = NavHost,
            content = ComposableLambdaImpl(
                -652810275, true,
                SearchNavigationLambda0(
                    modifier,
                    searchToComicDetail,
                    searchBack,
                    searchCallback
                )
            )
        )
        val purchasesBack = ECNavHostRef50(
            0,
            navController,
            NavHostController::class.java,
            "popBackStack",
            "popBackStack()Z",
            8
        )
        val purchasesToLogin = ECNavHostRef51(
            0,
            navController,
            LoginNavigationKt::class.java,
            "navigateToLogin",
            "navigateToLogin(Landroidx/navigation/NavController;Landroidx/navigation/NavOptions;)V",
            1
        )
        // LoginNavigationLambda0 with 1 shows purchases, with 0 login, and with 2 reader settings.
        // In the reader settings call the purchases reference comes before the back reference, the
        // reverse of the other two calls.
        NavHost.composable(
            route = "purchases",
            arguments = listOf(),
            deepLinks = listOf(),
            content = ComposableLambdaImpl(
                -669852281, true,
                LoginNavigationLambda0(
                    modifier,
                    purchasesBack,
                    purchasesToLogin,
                    1
                )
            )
        )
        val loginBack = ECNavHostRef52(
            0,
            navController,
            NavHostController::class.java,
            "popBackStack",
            "popBackStack()Z",
            8
        )
        val loginToSignUp = ECNavHostRef53(
            0,
            navController,
            SignUpNavigationKt::class.java,
            "navigateToSignUp",
            "navigateToSignUp(Landroidx/navigation/NavController;Landroidx/navigation/NavOptions;)V",
            1
        )
        NavHost.composable(
            route = "login",
            arguments = listOf(),
            deepLinks = listOf(),
            content = ComposableLambdaImpl(
                1792665520,
                true,
                LoginNavigationLambda0(
                    modifier,
                    loginBack,
                    loginToSignUp,
                    0
                )
            )
        )
        NavHost.composable(
            route = "sign_up",
            arguments = listOf(),
            deepLinks = listOf(),
            content = ComposableLambdaImpl(
                1582062672, true,
                SignUpNavigationLambda0(
                    0,
                    modifier,
                    `MimesKt$$ExternalSyntheticLambda0`(navController, 16)
                )
            )
        )
        val selectSourceBack = ECNavHostRef55(
            0,
            navController,
            NavHostController::class.java,
            "popBackStack",
            "popBackStack()Z",
            8
        )
        NavHost.composable(
            route = "select_source",
            arguments = listOf(),
            deepLinks = listOf(),
            content = ComposableLambdaImpl(
                535290250, true,
                SelectSourceNavigationLambda0(
                    modifier,
                    selectSourceBack,
                    0
                )
            )
        )
        val readerSettingsBack = ECNavHostRef56(
            0,
            navController,
            NavHostController::class.java,
            "popBackStack",
            "popBackStack()Z",
            8
        )
        val readerSettingsToPurchases = ECNavHostRef57(
            0,
            navController,
            PurchasesNavigationKt::class.java,
            "navigateToPurchases",
            "navigateToPurchases(Landroidx/navigation/NavController;Landroidx/navigation/NavOptions;)V",
            1
        )
        ReaderSettingsNav.createComposable(
            NavHost = NavHost,
            content = ComposableLambdaImpl(
                -1300818028, true,
                LoginNavigationLambda0(
                    modifier,
                    readerSettingsToPurchases,
                    readerSettingsBack,
                    2
                )
            )
        )
    }
}
