package com.gartevik.ecomic.ui.feature.reader

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.gartevik.ecomic.common.extensions.urlDecode
import com.gartevik.ecomic.model.isComic
import com.gartevik.ecomic.model.isNovel
import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.ecomic.ui.navigation.ECNavHostCallback
import org.koin.androidx.compose.koinViewModel
import org.koin.core.qualifier.named
import timber.log.Timber

fun readerScreenContent(
    modifier: Modifier,
    onBack: () -> Unit,
    onMenu: () -> Unit,
    onChapterSelect: ECNavHostCallback,
    onNavigate: ECNavHostCallback,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = content@{ entry ->
    val comicSource: String = entry.arguments?.getString("comic_source")
        ?: throw Exception("Argument comic_source not found")
    // The source string picks which reader view model is injected: image reader for comics, text
    // reader for novels.
    val viewModel: BaseReaderScreenViewModel = when {
        isComic(comicSource = comicSource) -> {
            koinViewModel<BaseReaderScreenViewModel>(qualifier = named(ReaderType.IMAGE))
        }

        isNovel(comicSource = comicSource) -> {
            koinViewModel<BaseReaderScreenViewModel>(qualifier = named(ReaderType.TEXT))
        }

        else -> {
            // Sources that are neither comics nor novels show nothing
            return@content
        }
    }
    // Runs once per composition of this entry. If the back stack entry now names a different
    // chapter than the view model holds, the view model is pointed at it and reloads.
    LaunchedEffect(Unit) {
        val newParams = readerArgsParser.parse(entry.savedStateHandle)
        val currentParams = viewModel.args as ReaderArgs
        val shouldUpdateParams = newParams.chapterId != currentParams.chapterId
        if (shouldUpdateParams) {
            Timber.d("shouldUpdateParams: ${newParams.chapterId} ---- ${currentParams.chapterId}")
            // Once offline, it stays offline; it also turns on when the network is down at the
            // switch.
            viewModel.offlineMode = viewModel.offlineMode || !NetworkMonitorManager.isNetworkConnected
            viewModel.currentChapterId = newParams.chapterId
            // A newly selected chapter starts at its first page rather than the previous chapter's
            // position.
            viewModel.positionHistory = 0
            viewModel.currentChapterUrl = newParams.chapterUrl.urlDecode()
            viewModel.loadChapterDetails(chapterId = newParams.chapterId, chapterUrl = newParams.chapterUrl)
        }
    }
    ReaderRoute(modifier, viewModel, onBack, onMenu, onChapterSelect, onNavigate)
}
