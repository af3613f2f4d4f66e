/*
 * Registers the report destination in a Compose navigation graph and builds the route string that
 * reaches it. navigateToReport fills the same three query keys that reportRoute declares.
 * reportDestination declares each key as a string argument, so a value left out arrives as an
 * empty string.
 */
package com.gartevik.ecomic.ui.feature.report

import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

/**
 * The three arguments are the keys ReportScreenViewModel reads; each is optional and empty by
 * default, and an empty one is not loaded.
 */
const val reportRoute = "report?comicSource={comicSource}&comicId={comicId}&chapterId={chapterId}"

/**
 * chapterId defaults to empty, which puts chapterId= in the route and so reaches the destination
 * as an empty string.
 */
fun NavController.navigateToReport(
    comicSource: String,
    comicId: String,
    chapterId: String = "",
    navOptions: NavOptions? = null,
) = navigate("report?comicSource=$comicSource&comicId=$comicId&chapterId=$chapterId", navOptions)

fun NavGraphBuilder.reportDestination(
    modifier: Modifier,
    onBack: () -> Unit,
) {
    composable(
        route = reportRoute,
        arguments = listOf("comicSource", "comicId", "chapterId").map {
            navArgument(it) {
                type = NavType.StringType
                defaultValue = ""
            }
        },
    ) {
        ReportRoute(modifier = modifier, onBack = onBack)
    }
}
