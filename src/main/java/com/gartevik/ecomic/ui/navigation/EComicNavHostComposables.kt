/*
 * Wraps three composable calls as objects that can be passed wherever a `@Composable () -> Unit`
 * is expected. Each class keeps its constructor arguments in private vals and, when invoked inside
 * a composition, passes them by name to the composable function it stands for. Because the stored
 * values never change, a new instance has to be built whenever any argument should differ. Nothing
 * is composed at construction time; that happens only when `invoke` runs.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.components.chapterbranch.BranchUiState
import com.gartevik.ecomic.ui.components.chapterbranch.ChapterUiState

/**
 * Carries the host's modifier, controller, login state and callbacks until `invoke` hands them
 * unchanged to `EComicNavHost`.
 */
class EComicNavHostComposables(
    private val modifier: Modifier,
    private val navController: NavHostController,
    private val isLogin:Boolean,
    private val onNavigateToLogin:()->Unit,
    private val onNavigateToSignUp:()->Unit,
    private val onShowSnackbar:(String,String?)->Boolean
): @Composable ()->Unit{
    @Composable
    override fun invoke() {
        EComicNavHost(
            modifier = modifier,
            navController = navController,
            isLogin = isLogin,
            onNavigateToLogin = onNavigateToLogin,
            onNavigateToSignUp = onNavigateToSignUp,
            onShowSnackbar = onShowSnackbar
        )
    }
}
class DownloadOptions(
    private val file:Boolean,
    private val chapterUiState:ChapterUiState,
    private val branchUiState:BranchUiState,
    private val onDownloadChapterClicked:(String,String?)->Boolean,
    private val onNavigateToDownloadChapters:()->Unit,
    private val onChapterClicked:()->Unit
):@Composable ()->Unit{
    @Composable
    override fun invoke() {
        // The fully qualified name selects the composable in the comicdetail package rather than
        // this class of the same name. Arguments are passed by name, so their order here does not
        // have to match the constructor's.
        com.gartevik.ecomic.ui.feature.comicdetail.DownloadOptions(
            file = file,
            chapterUiState = chapterUiState,
            branchUiState = branchUiState,
            onNavigateToDownloadChapters = onNavigateToDownloadChapters,
            onChapterClicked = onChapterClicked,
            onDownloadChapterClicked = onDownloadChapterClicked
        )
    }
}
class SubscriptionItem(
    private val modifier:Modifier,
    private val isCurrent:Boolean,
    private val offerToken:String,
    private val formattedPrice:String,
    private val billingPeriod:String,
    private val onClick:(String)->Unit
):@Composable ()->Unit{
    @Composable
    override fun invoke() {
        // The qualified name again avoids resolving to this wrapper class. `onClick` goes through
        // as given, so the wrapped item decides which string it receives.
        com.gartevik.ecomic.ui.feature.purchases.SubscriptionItem(
            modifier = modifier,
            isCurrent = isCurrent,
            offerToken = offerToken,
            formattedPrice = formattedPrice,
            billingPeriod = billingPeriod,
            onClick = onClick
        )
    }
}
