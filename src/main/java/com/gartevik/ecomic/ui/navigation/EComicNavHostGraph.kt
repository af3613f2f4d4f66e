/*
 * Builds the app's navigation graph as a function object. An `EComicNavHostGraph` is a
 * `(NavGraphBuilder) -> Unit`, so it can serve as the builder block of a navigation host. Its
 * `invoke` adds one feature destination after another to the builder it is given. Each destination
 * gets the shared modifier and snackbar callback, and its navigation actions are wired to navigate
 * extensions or `popBackStack` on the stored controller. The two plain callbacks and the flag let
 * the owner handle a few actions, and one setting, outside this controller.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.bookmarks.bookmarkDestination
import com.gartevik.ecomic.ui.feature.chapters.chaptersDestination
import com.gartevik.ecomic.ui.feature.chapters.navigateToChapters
import com.gartevik.ecomic.ui.feature.comicdetail.comicDetailDestination
import com.gartevik.ecomic.ui.feature.comicdetail.navigateToComicDetail
import com.gartevik.ecomic.ui.feature.comicreader.comicReaderDestination
import com.gartevik.ecomic.ui.feature.comicreader.navigateToComicReader
import com.gartevik.ecomic.ui.feature.comics.comicsDestination
import com.gartevik.ecomic.ui.feature.comics.navigateToComics
import com.gartevik.ecomic.ui.feature.comicsdownloaded.comicsDownloadedDestination
import com.gartevik.ecomic.ui.feature.comicsdownloaded.navigateToComicsDownloaded
import com.gartevik.ecomic.ui.feature.downloadchapters.downloadChaptersDestination
import com.gartevik.ecomic.ui.feature.downloadchapters.navigateToDownloadChapters
import com.gartevik.ecomic.ui.feature.genres.genresDestination
import com.gartevik.ecomic.ui.feature.genres.navigateToGenres
import com.gartevik.ecomic.ui.feature.history.historyDestination
import com.gartevik.ecomic.ui.feature.history.navigateToHistory
import com.gartevik.ecomic.ui.feature.home.homeDestination
import com.gartevik.ecomic.ui.feature.login.loginDestination
import com.gartevik.ecomic.ui.feature.login.navigateToLogin
import com.gartevik.ecomic.ui.feature.novels.novelDestination
import com.gartevik.ecomic.ui.feature.others.otherDestination
import com.gartevik.ecomic.ui.feature.purchases.navigateToPurchases
import com.gartevik.ecomic.ui.feature.purchases.purchasesDestination
import com.gartevik.ecomic.ui.feature.report.reportDestination
import com.gartevik.ecomic.ui.feature.search.navigateToSearch
import com.gartevik.ecomic.ui.feature.search.searchDestination
import com.gartevik.ecomic.ui.feature.selectsouce.navigateToSelectSource
import com.gartevik.ecomic.ui.feature.selectsouce.selectSourceDestination
import com.gartevik.ecomic.ui.feature.signup.navigateToSignUp
import com.gartevik.ecomic.ui.feature.signup.signUpDestination

/**
 * `onFirst` and `onSecond` are the only actions here that do not go through `controller`. `flag`
 * reaches two destinations as their `modelUpload` argument.
 */
class EComicNavHostGraph(
    private val controller: NavHostController,
    private val modifier: Modifier,
    private val onFirst:()->Unit,
    private val onSecond: ()->Unit,
    private val onShowSnackbar: (String, String?) -> Boolean,
    private val flag:Boolean
): (NavGraphBuilder) -> Unit {
    /**
     * Each entry is a bound method reference, fixed to the `controller` held by this instance.
     * Calling `invoke` on a second builder registers the same destinations on that builder too.
     */
    override fun invoke(
        builder: NavGraphBuilder,
    ) {
        // Most home actions push a screen through `controller`. Others and Novels go to `onFirst`
        // and `onSecond` instead, so the owner decides what those two do.
        builder.homeDestination(
            modifier = modifier,
            onNavigateToSelectSource = controller::navigateToSelectSource,
            onNavigateToDownloads = controller::navigateToComicsDownloaded,
            onNavigateToComics = controller::navigateToComics,
            onNavigateToComicReader = controller::navigateToComicReader,
            onNavigateToHistory = controller::navigateToHistory,
            onNavigateToGenres = controller::navigateToGenres,
            onNavigateToComicDetail = controller::navigateToComicDetail,
            onNavigateToSearch = controller::navigateToSearch,
            onNavigateToPremium = controller::navigateToPurchases,
            onNavigateToOthers = onFirst,
            onNavigateToNovels = onSecond,
            onShowSnackbar = onShowSnackbar
        )
        // The novel screen reuses comic routes: opening a novel reader calls
        // `navigateToComicDetail`, and sources call `navigateToComics`.
        builder.novelDestination(
            modifier = modifier,
            onNavigateToSearch = controller::navigateToSearch,
            onNavigateToNovelReader = controller::navigateToComicDetail,
            onNavigateToGenres = controller::navigateToGenres,
            onNavigateToSources = controller::navigateToComics,
            onShowSnackbar = onShowSnackbar
        )
        // Here `onSecond` serves as Premium and `onFirst` as Donation. These are the same two
        // callbacks the home screen uses for Novels and Others.
        builder.otherDestination(
            modifier = modifier,
            modelUpload = flag,
            onNavigateToHistory = controller::navigateToHistory,
            onNavigateToDownloaded = controller::navigateToComicsDownloaded,
            onNavigateToLogin = controller::navigateToLogin,
            onNavigateToPremium = onSecond,
            onNavigateToDonation = onFirst,
            onShowSnackbar = onShowSnackbar
        )
        builder.bookmarkDestination(
            modifier = modifier,
            onNavigateToComicDetail = controller::navigateToComicDetail,
            onShowSnackbar = onShowSnackbar
        )
        builder.comicsDestination(
            modifier = modifier,
            onBack = controller::popBackStack,
            onNavigateToComicDetail = controller::navigateToComicDetail,
            onShowSnackbar = onShowSnackbar
        )
        // Both the reader and reader-history actions call `navigateToComicReader`, and a genre tap
        // opens the comics list. Because `onNavigateToComicDetail` points back to this same route,
        // one detail screen can push another on top of it.
        builder.comicDetailDestination(
            modifier = modifier,
            onBack = controller::popBackStack,
            modelUpload = flag,
            onNavigateToPurchase = controller::navigateToPurchases,
            onNavigateToComicReader = controller::navigateToComicReader,
            onNavigateToComicReaderHistory = controller::navigateToComicReader,
            onNavigateToDownloadChapters = controller::navigateToDownloadChapters,
            onNavigateToChapters = controller::navigateToChapters,
            onNavigateToGenres = controller::navigateToComics,
            onNavigateToComicDetail = controller::navigateToComicDetail,
            onShowSnackbar = onShowSnackbar
        )
        builder.downloadChaptersDestination(
            modifier = modifier,
            onBack = controller::popBackStack,
            onShowSnackbar = onShowSnackbar
        )
        // `onNavigateToComicsHome` also calls `popBackStack`, so going home from downloads returns
        // to the previous entry rather than pushing a new one.
        builder.comicsDownloadedDestination(
            modifier = modifier,
            onBack = controller::popBackStack,
            onNavigateToComicsHome = controller::popBackStack,
            onNavigateToComicDetail = controller::navigateToComicDetail,
            onShowSnackbar = onShowSnackbar
        )
        // Reader and reader-history share one navigate call here as well. Premium leads to the
        // purchases route.
        builder.chaptersDestination(
            modifier = modifier,
            onBack = controller::popBackStack,
            onNavigateToComicReader = controller::navigateToComicReader,
            onNavigateToComicReaderHistory = controller::navigateToComicReader,
            onShowSnackbar = onShowSnackbar,
            onNavigateToPremium = controller::navigateToPurchases,
        )
        // The reader's history action pushes another reader entry on top of the current one.
        builder.comicReaderDestination(
            modifier = modifier,
            onBack = controller::popBackStack,
            onNavigateToPremium = controller::navigateToPurchases,
            onNavigateToComicReaderHistory = controller::navigateToComicReader,
            onShowSnackbar = onShowSnackbar
        )
        builder.historyDestination(
            modifier = modifier,
            onBack = controller::popBackStack,
            onNavigateToComicReader = controller::navigateToComicReader,
            onNavigateToComicDetail = controller::navigateToComicDetail,
            onShowSnackbar = onShowSnackbar
        )
        // Choosing a genre calls `navigateToComics`, so the result is shown by the comics list
        // screen.
        builder.genresDestination(
            modifier = modifier,
            onBack = controller::popBackStack,
            onNavigateToGenres = controller::navigateToComics,
            onShowSnackbar = onShowSnackbar
        )
        builder.searchDestination(
            modifier = modifier,
            onBack = controller::popBackStack,
            onNavigateToGenres = controller::navigateToGenres,
            onNavigateToComicDetail = controller::navigateToComicDetail,
            onShowSnackbar = onShowSnackbar
        )
        builder.reportDestination(
            modifier = modifier,
            onBack = controller::popBackStack,
            onShowSnackbar = onShowSnackbar
        )
        // Purchases can push the login screen, and login in turn can push sign-up. The back stack
        // grows along that path until each screen pops itself.
        builder.purchasesDestination(
            modifier = modifier,
            onBack = controller::popBackStack,
            onNavigateToLogin = controller::navigateToLogin,
            onShowSnackbar = onShowSnackbar
        )
        builder.loginDestination(
            modifier = modifier,
            onBack = controller::popBackStack,
            onNavigateToSignUp = controller::navigateToSignUp,
            onShowSnackbar = onShowSnackbar
        )
        builder.signUpDestination(
            modifier = modifier,
            onBack = controller::popBackStack,
            onShowSnackbar = onShowSnackbar
        )
        // Select-source only needs a back action and the snackbar callback.
        builder.selectSourceDestination(modifier = modifier, onBack = controller::popBackStack, onShowSnackbar = onShowSnackbar)
    }
}
