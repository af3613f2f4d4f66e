/*
 * Builds the reader screen for one navigation destination. It gets the reader view model from Koin
 * and reads the route arguments from the back stack entry's saved state. It pushes a new chapter
 * into the view model only when that chapter's id differs from the one the view model already
 * holds. The navigation callbacks given at construction go unchanged to ComicReaderRoute, which
 * renders the screen.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry

import com.gartevik.ecomic.common.extensions.urlDecode
import com.gartevik.ecomic.network.NetworkMonitorManager

import org.koin.compose.viewmodel.koinViewModel

import timber.log.Timber

internal class ComicReaderDestinationLambda(
    private val modifier: Modifier,
    private val onNavigateBack: () -> Unit,
    private val onNavigateSettings: () -> Unit,
    private val onNavigateChapters: (Long, String, String, String) -> Unit,
    private val onNavigateComicDetail: (Long, String, String, Boolean) -> Unit
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val viewModel: ComicReaderScreenViewModel = koinViewModel()
        // Keyed on Unit, this block runs once each time the destination enters composition, not on
        // every recomposition, so the chapter id check decides whether a run changes anything.
        LaunchedEffect(Unit) {
            val savedStateHandle = entry.savedStateHandle
            val oldChapterId = viewModel.chapterId
            val args = comicReaderArgsParser.parse(savedStateHandle)
            val newChapterId = args.chapterId
            // Reload only when the back stack entry points at another chapter
            val shouldUpdateParams =
                newChapterId != oldChapterId
            if (shouldUpdateParams) {
                val offlineMode = args.offlineMode
                val chapterUrl = args.chapterUrl
                Timber.d("shouldUpdateParams: ${newChapterId} ---- ${oldChapterId}")
                // Offline mode is on when the route asks for it or when NetworkMonitorManager
                // reports no connection at this moment.
                viewModel.offlineMode =
                    offlineMode || !NetworkMonitorManager.isNetworkConnected()
                viewModel.chapterId = newChapterId
                viewModel.positionHistory = 0
                viewModel.chapterUrl = chapterUrl.urlDecode()
                viewModel.loadChapterDetails(newChapterId, chapterUrl)
            }
        }
        ComicReaderRoute(
            modifier = modifier,
            viewModel = viewModel,
            onNavigateBack = onNavigateBack,
            onNavigateSettings = onNavigateSettings,
            onNavigateChapters = onNavigateChapters,
            onNavigateComicDetail = onNavigateComicDetail
        )
    }
}
