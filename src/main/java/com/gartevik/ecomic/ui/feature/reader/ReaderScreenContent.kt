/*
 * Builds the reader screen for a navigation entry. The outer ReaderRoute reads the entry's
 * comic_source to pick an image or text view model from Koin. It reloads that model when the
 * entry's saved arguments name a different chapter, then hands it to the inner ReaderRoute. The
 * inner one collects the model's state and shows either a full-screen error view or ReaderScreen.
 * It wires each screen callback to a fixed ReaderIntents value and routes the model's events to
 * the navigation callbacks through ReaderEventHandler.
 */
package com.gartevik.ecomic.ui.feature.reader

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.gartevik.ecomic.R
import androidx.navigation.NavBackStackEntry
import com.gartevik.ecomic.common.extensions.urlDecode
import com.gartevik.ecomic.model.isComic
import com.gartevik.ecomic.model.isNovel
import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.ecomic.ui.base.EventsEffect
import com.gartevik.ecomic.ui.components.NoDataPage
import com.gartevik.ecomic.ui.components.OppsView
import org.koin.androidx.compose.koinViewModel
import org.koin.core.qualifier.named
import timber.log.Timber

/**
 * The reader destination's content: the route, for the back stack entry it is shown for.
 */
fun readerScreenContent(
    modifier: Modifier,
    onBack: () -> Unit,
    onOpenSettings: () -> Unit,
    onOpenToc: (comicId: Long?, comicUrl: String?, comicSource: String?, branch: String?) -> Unit,
    onOpenDetail: (comicId: Long?, comicUrl: String?, comicSource: String?, isCleanTask: Boolean?) -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    ReaderRoute(modifier, onBack, onOpenSettings, onOpenToc, onOpenDetail)
}

/**
 * The reader of the back stack entry on screen (the destination's own view model store owner):
 * its view model by the chapter's source, reloaded when the entry names another chapter.
 */
@Composable
fun ReaderRoute(
    modifier: Modifier,
    onBack: () -> Unit,
    onOpenSettings: () -> Unit,
    onOpenToc: (comicId: Long?, comicUrl: String?, comicSource: String?, branch: String?) -> Unit,
    onOpenDetail: (comicId: Long?, comicUrl: String?, comicSource: String?, isCleanTask: Boolean?) -> Unit,
) {
    // The cast throws unless the current view model store owner is the navigation entry itself, so
    // this composable only works as a destination's content.
    val entry = LocalViewModelStoreOwner.current as NavBackStackEntry
    // A missing comic_source is a hard failure here, not an error state.
    val comicSource: String = entry.arguments?.getString("comic_source")
        ?: throw Exception("Argument comic_source not found")
    // isComic is tested first, so a source for which both checks hold gets the image reader.
    val viewModel: BaseReaderScreenViewModel = when {
        comicSource.isComic() -> {
            koinViewModel<BaseReaderScreenViewModel>(qualifier = named(ReaderType.IMAGE))
        }

        comicSource.isNovel() -> {
            koinViewModel<BaseReaderScreenViewModel>(qualifier = named(ReaderType.TEXT))
        }

        else -> {
            // Sources that are neither comics nor novels show nothing
            return
        }
    }
    // Keyed on Unit, this runs once each time the route enters composition, not on later argument
    // changes.
    LaunchedEffect(Unit) {
        // The cast throws if the parser returns anything other than ReaderArgs.
        val newParams = readerArgsParser.parse(entry.savedStateHandle) as ReaderArgs
        val currentParams = viewModel.args as ReaderArgs
        // Only the chapter id is compared. For example, entry chapter 42 against model chapter 41
        // reloads, while the same chapter with another position or URL does not.
        val shouldUpdateParams = newParams.chapterId != currentParams.chapterId
        if (shouldUpdateParams) {
            Timber.d("shouldUpdateParams: ${newParams.chapterId} ---- ${currentParams.chapterId}")
            // Offline mode only turns on here, never off: it stays true once set and becomes true
            // if there is no network now.
            viewModel.offlineMode = viewModel.offlineMode || !NetworkMonitorManager.isNetworkConnected()
            viewModel.currentChapterId = newParams.chapterId
            // The new chapter starts at position 0 instead of any position held for the earlier
            // one.
            viewModel.positionHistory = 0
            // currentChapterUrl keeps the decoded URL, while loadChapterDetails receives the URL
            // as parsed.
            viewModel.currentChapterUrl = newParams.chapterUrl.urlDecode()
            viewModel.loadChapterDetails(chapterId = newParams.chapterId, chapterUrl = newParams.chapterUrl)
        }
    }
    // The inner overload takes onOpenDetail before onOpenToc, so the positional order here differs
    // from this function's parameters.
    ReaderRoute(modifier, viewModel, onBack, onOpenSettings, onOpenDetail, onOpenToc)
}

/**
 * Decides between the error view and the reader from the model's state, and gives the reader
 * remembered callbacks.
 */
@Composable
fun ReaderRoute(
    modifier: Modifier = Modifier,
    model: BaseReaderScreenViewModel,
    onClickBack: () -> Unit,
    onOpenSettings: () -> Unit,
    onOpenDetail: (comicId: Long?, comicUrl: String?, comicSource: String?, isCleanTask: Boolean?) -> Unit,
    onOpenToc: (comicId: Long?, comicUrl: String?, comicSource: String?, branch: String?) -> Unit,
) {
    // The interstitial ad of the reader is shown over the activity; the reader always runs in one.
    val activity = LocalActivity.current as Activity
    // Keyed on every callback and the activity, so a new lambda from the caller or a recreated
    // activity is never missed.
    val onEvent = remember(onClickBack, onOpenToc, onOpenDetail, onOpenSettings, activity) {
        ReaderEventHandler(
            onNavigateBack = onClickBack,
            onNavigateDetail = onOpenDetail,
            onNavigateChapters = onOpenToc,
            onNavigateSettings = onOpenSettings,
            activity = activity
        )
    }
    // Routes model-emitted events to the navigation callbacks above.
    EventsEffect(model, onEvent)

    // Collection pauses while the lifecycle is below STARTED.
    val state by model.state.collectAsStateWithLifecycle()
    // The error view covers the full size and fades in and out as errorUiState leaves or returns
    // to Nothing.
    AnimatedVisibility(
        visible = state.errorUiState !is ErrorUiState.Nothing,
        modifier = modifier
            .fillMaxSize(),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        errorContent(model)
    }

    // While any error is set, ReaderScreen is not composed at all.
    if (state.errorUiState !is ErrorUiState.Nothing) return

    // Each action is remembered per model, so ReaderScreen receives the same callback objects
    // across recompositions. Each one pairs the model with a single fixed intent.
    val onClickPlay = remember(model) { ReaderScreenIntentAction(model, ReaderIntents.ToggleAutoScrollClick) }
    val onClickLoadMoreChapter = remember(model) { ReaderScreenIntentAction(model, ReaderIntents.LoadMore) }
    val onBack = remember(model) { ReaderScreenIntentAction(model, ReaderIntents.BackClick) }
    val onPrevious = remember(model) { ReaderScreenIntentAction(model, ReaderIntents.PreviousChapterClick) }
    val onNext = remember(model) { ReaderScreenIntentAction(model, ReaderIntents.NextChapterClick) }
    val onToc = remember(model) { ReaderScreenIntentAction(model, ReaderIntents.ChaptersClick) }
    val onTitle = remember(model) { ReaderScreenIntentAction(model, ReaderIntents.ComicDetailClick) }
    // The viewer reports the page index and the list's scroll offset; an image page names its own
    // chapter, since the list joins the pages of several chapters.
    val viewerScrollPosition =
        remember(model) {
            { page: Int, offset: Int, _: Int ->
                val chapterId = model.state.value.comicImages.getOrNull(page)?.data?.chapterId ?: -1L
                // A page with no matching image, or no data, reports chapter -1. For example, page
                // 5 with three images gives getOrNull null and so -1. The third viewer value is
                // ignored.
                model.processIntent(ReaderIntents.PageVisible(chapterId, page, offset))
            }
        }
    val onSetting = remember(model) { ReaderScreenIntentAction(model, ReaderIntents.SettingsClick) }
    val onScrollEnd = remember(model) { ReaderScreenIntentAction(model, ReaderIntents.DisableAutoScroll) }
    val onClickScreenGuideline = remember(model) { ReaderScreenIntentAction(model, ReaderIntents.ToggleShowUiControl) }

    ReaderScreen(
        state = state,
        onClickPlay = onClickPlay,
        onClickLoadMoreChapter = onClickLoadMoreChapter,
        onClickBack = onBack,
        onOpenPrevious = onPrevious,
        onOpenNext = onNext,
        onOpenToc = onToc,
        onClickTitle = onTitle,
        viewerScrollPosition = viewerScrollPosition,
        onOpenSettingDialog = onSetting,
        onScrollEnd = onScrollEnd,
        onClickScreenGuideline = onClickScreenGuideline,
    )
}

/**
 * The whole screen while the chapter can't be shown: a message and a way back.
 */
@Composable
private fun errorContent(model: BaseReaderScreenViewModel) {
    // Collects state itself, so the choice of message follows the latest errorUiState.
    val state by model.state.collectAsStateWithLifecycle()
    val onBack = remember(model) { ReaderScreenIntentAction(model, ReaderIntents.BackClick) }
    // Only ErrorWithMessage offers a back button with its message. Every other state shows the
    // no-data page, which has no button.
    when (val errorUiState = state.errorUiState) {
        is ErrorUiState.ErrorWithMessage -> OppsView(
            modifier = Modifier.fillMaxSize(),
            message = errorUiState.message,
            buttonText = stringResource(R.string.back),
            onButtonClick = onBack
        )

        else -> NoDataPage(
            modifier = Modifier.fillMaxSize(),
            title = stringResource(R.string.no_data)
        )
    }
}
