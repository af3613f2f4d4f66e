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
import com.gartevik.ecomic.ui.feature.genres.GenresRoute
import com.gartevik.ecomic.ui.feature.history.HistoryRoute
import com.gartevik.ecomic.ui.feature.login.LoginRoute
import com.gartevik.ecomic.ui.feature.purchases.PurchasesRouter
import com.gartevik.ecomic.ui.feature.search.SearchNav
import com.gartevik.ecomic.ui.feature.search.SearchRoute
import com.gartevik.ecomic.ui.feature.selectsouce.SelectSourceRoute

/**
 * The rest of the graph of ECNavHostLambda2: the routes of the screens that are not in the build
 * yet (README, "Not yet in the build"). Each block moves into navGraph when its screen builds.
 */
fun NavGraphBuilder.pendingRoutes(
    navController: NavHostController,
    modifier: Modifier,
    othersFlag: Boolean
) {
}
