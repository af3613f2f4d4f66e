/*
 * Registers the chapters screen in the navigation graph and builds the route that opens it.
 * navigateToChapters fills five path segments in this order: comic id, source, branch, offline
 * flag and encoded web URL. The route template and argument types in chaptersDestination must
 * match that order, and ChaptersArgs reads the same keys. When the screen asks to read, the
 * destination calls one of two callbacks, depending on whether reading history exists.
 */
package com.gartevik.ecomic.ui.feature.chapters

import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.gartevik.ecomic.common.orDefaultString
import com.gartevik.ecomic.common.urlEncode
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.model.orDefaultIfEmpty

fun NavGraphBuilder.chaptersDestination(
    modifier: Modifier,
    onNavigateBack: () -> Unit,
    onNavigateToPurchases: () -> Unit,
    onNavigateToReadingChapter: (String, ChapterEntity, offlineMode: Boolean) -> Unit,
    onNavigateToReadingChapterFromHistory: (HistoryDetail, offlineMode: Boolean) -> Unit,
    onShowSnackbar: (String, String?) -> Unit,
) {
    composable(
        route = "chapters/{comic_id}/{comic_source}/{branch}/{offline_mode}/{web_url}",
        arguments = listOf(
            navArgument("comic_id") { type = NavType.LongType },
            navArgument("comic_source") { type = NavType.StringType },
            navArgument("branch") { type = NavType.StringType },
            navArgument("web_url") { type = NavType.StringType },
            navArgument("offline_mode") { type = NavType.BoolType },
        ),
    ) {
        ChaptersRoute(
            modifier = modifier,
            onNavigateBack = onNavigateBack,
            onNavigateToReadingChapter = { chapter: ChapterEntity, lastHistory: HistoryDetail? ->
                val offlineMode = it.arguments?.getBoolean("offline_mode") ?: false
                val encodedRedirectUrl = it.arguments?.getString("web_url").orEmpty().urlEncode()
                if (lastHistory != null) {
                    // When history exists, reading resumes from that entry instead of the tapped
                    // chapter.
                    onNavigateToReadingChapterFromHistory(lastHistory, offlineMode)
                } else {
                    onNavigateToReadingChapter(encodedRedirectUrl, chapter, offlineMode)
                }
            },
            onNavigateToPurchases = onNavigateToPurchases,
            onShowSnackbar = { message, _ -> onShowSnackbar(message, null) },
        )
    }
}

fun NavHostController.navigateToChapters(
    comicId: Long,
    webUrl: String,
    comicSource: String,
    branch: String,
    offlineMode: Boolean = false,
) {
    // The web URL is encoded so that any slashes in it stay inside the last path segment.
    this.navigate(route = "chapters/$comicId/${comicSource.orDefaultIfEmpty(true)}/${branch.orDefaultString()}/$offlineMode/${webUrl.urlEncode()}")
}
