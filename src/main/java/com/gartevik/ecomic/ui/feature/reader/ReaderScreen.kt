package com.gartevik.ecomic.ui.feature.reader

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.List
import androidx.compose.material.icons.rounded.ChevronLeft
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.material.icons.rounded.PauseCircle
import androidx.compose.material.icons.rounded.PlayCircle
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.extensions.debounceClickable
import com.gartevik.ecomic.ui.base.EventsEffect
import com.gartevik.ecomic.ui.base.handleScrollable
import com.gartevik.ecomic.ui.feature.reader.imagereader.ComicImageViewer
import com.gartevik.ecomic.ui.feature.reader.textreader.TextReader
import com.gartevik.ecomic.ui.theme.backgroundColor

@Composable
fun ComicReaderTopAppBar(
    title: String,
    secondTitle: String,
    chapterMessage: String,
    isDownloaded: Boolean,
    onDownloadClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    // Empty message gives no suffix. "Ch 3" becomes " (Ch 3)", with a leading space so it can be
    // appended to a title.
    val chapterTitle = if (chapterMessage.isEmpty()) "" else " ($chapterMessage)"

    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = backgroundColor(),
        tonalElevation = 5.dp,
        shadowElevation = 5.dp,
    ) {
        topAppBarContent(
            isDownloaded = isDownloaded,
            onDownloadClick = onDownloadClick,
            onBackClick = onBackClick,
            title = title,
            secondTitle = secondTitle,
            chapterTitle = chapterTitle,
        )
    }
}

@Composable
fun LoadMoreMessage(modifier: Modifier, isLoadMore: Boolean) {
    AnimatedVisibility(
        visible = isLoadMore,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
    }
}

@Composable
fun BottomController(
    isPlaying: Boolean,
    onClickToc: () -> Unit,
    onClickNext: () -> Unit,
    onClickPrevious: () -> Unit,
    onClickSettings: () -> Unit,
    onClickPlay: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor(), RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The first argument of copy is alpha, so the divider is drawn at 40% of its default
        // opacity.
        HorizontalDivider(color = DividerDefaults.color.copy(0.4f))
        // A 64 dp row minus 2 dp top and 4 dp bottom padding leaves 58 dp for the buttons.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .padding(top = 2.dp, bottom = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 上一章
            BottomButton(
                icon = Icons.Rounded.ChevronLeft,
                description = stringResource(R.string.last_chapter),
                onClick = onClickPrevious,
            )
            // 目录
            BottomButton(
                icon = Icons.AutoMirrored.Rounded.List,
                description = stringResource(R.string.toc),
                onClick = onClickToc,
            )

            // 设置
            BottomButton(
                icon = Icons.Rounded.Settings,
                description = stringResource(R.string.settings),
                size = 20.dp,
                onClick = onClickSettings,
            )

            // 自动播放
            BottomButton(
                icon = if (isPlaying) Icons.Rounded.PauseCircle else Icons.Rounded.PlayCircle,
                description = if (isPlaying) "Pause" else "Play",
                size = 20.dp,
                onClick = onClickPlay,
            )
            // 下一章
            BottomButton(
                icon = Icons.Rounded.ChevronRight,
                description = stringResource(R.string.next_chapter),
                onClick = onClickNext,
            )
        }
    }
}

/**
 * Scoped to RowScope for weight(1f), so the five buttons split the row width equally and fill its
 * height as tap targets.
 */
@Composable
private fun RowScope.BottomButton(
    icon: ImageVector,
    description: String,
    size: Dp = 24.dp,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .weight(1f)
            .clip(MaterialTheme.shapes.small)
            .debounceClickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = description,
            modifier = Modifier.size(size),
            tint = MaterialTheme.colorScheme.secondary,
        )
    }
}

@Composable
fun ReaderRoute(
    modifier: Modifier = Modifier,
    model: BaseReaderScreenViewModel,
    onClickBack: () -> Unit,
    onOpenPrevious: () -> Unit,
    onOpenNext: () -> Unit,
    onOpenToc: () -> Unit,
) {
    val activity = LocalActivity.current
    // Keyed on every callback and the activity, so a new lambda from the caller or a recreated
    // activity is never missed. When no activity is present, EXIT does nothing.
    val onEvent = remember(onClickBack, onOpenToc, onOpenNext, onOpenPrevious, activity) {
        { event: SystemEvent ->
            when (event) {
                SystemEvent.ON_BACK -> onClickBack()
                SystemEvent.OPEN_TOC -> onOpenToc()
                SystemEvent.NEXT -> onOpenNext()
                SystemEvent.PREV -> onOpenPrevious()
                // Finishes the activity and removes its task from recents, not just this screen.
                SystemEvent.EXIT -> activity?.finishAndRemoveTask()
            }
        }
    }
    // Routes model-emitted system events to the navigation callbacks above.
    EventsEffect(model, onEvent)

    // Collection pauses while the lifecycle is below STARTED, so state updates made in the
    // background only land on resume.
    val state by model.state.collectAsStateWithLifecycle()
    // Takes the caller's modifier. The reader below uses its own modifiers instead.
    AnimatedVisibility(
        visible = state.errorUiState !is ErrorUiState.Nothing,
        modifier = modifier
            .fillMaxSize(),
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        errorContent(model)
    }

    // While any error is shown, the reader and its bars are never composed, and the remembered
    // handlers below leave composition with them. Only the overlay above stays, so the reader
    // reappears at once when the error clears, while that overlay is still fading out.
    if (state.errorUiState !is ErrorUiState.Nothing) return

    // Each handler is remembered per model, so recompositions pass the same instances to
    // ReaderScreen.
    val onClickPlay = remember(model) { { model.onModelAction(ReaderUiEvent.Action.CLICK_PLAY) } }
    val onClickLoadMoreChapter = remember(model) { { model.onModelAction(ReaderUiEvent.Action.LOAD_MORE_CHAPTER) } }
    val onBack = remember(model) { { model.onModelAction(ReaderUiEvent.Action.BACK) } }
    val onPrevious = remember(model) { { model.onModelAction(ReaderUiEvent.Action.OPEN_PREVIOUS) } }
    val onNext = remember(model) { { model.onModelAction(ReaderUiEvent.Action.OPEN_NEXT) } }
    val onToc = remember(model) { { model.onModelAction(ReaderUiEvent.Action.OPEN_TOC) } }
    val onDownload = remember(model) { { model.onModelAction(ReaderUiEvent.Action.DOWNLOAD) } }
    // The chapter index comes from the viewer. The text branch always passes 0.
    val viewerScrollPosition =
        remember(model) { { page: Int, total: Int, chapterIndex: Int -> model.onEvent(ReaderUiEvent.ViewerScrollPosition(page, total, chapterIndex)) } }
    val onSetting = remember(model) { { model.onModelAction(ReaderUiEvent.Action.OPEN_SETTING_DIALOG) } }
    val onScrollEnd = remember(model) { { model.onModelAction(ReaderUiEvent.Action.SCROLL_END) } }
    val onClickScreenGuideline = remember(model) { { model.onModelAction(ReaderUiEvent.Action.CLICK_SCREEN_GUIDELINE) } }

    ReaderScreen(
        state = state,
        onClickPlay = onClickPlay,
        onClickLoadMoreChapter = onClickLoadMoreChapter,
        onClickBack = onBack,
        onOpenPrevious = onPrevious,
        onOpenNext = onNext,
        onOpenToc = onToc,
        onClickDownload = onDownload,
        viewerScrollPosition = viewerScrollPosition,
        onOpenSettingDialog = onSetting,
        onScrollEnd = onScrollEnd,
        onClickScreenGuideline = onClickScreenGuideline,
    )
}

@Composable
fun ReaderScreen(
    state: ReaderUiState,
    onClickPlay: () -> Unit,
    onClickLoadMoreChapter: () -> Unit,
    onClickBack: () -> Unit,
    onOpenPrevious: () -> Unit,
    onOpenNext: () -> Unit,
    onOpenToc: () -> Unit,
    onClickDownload: () -> Unit,
    viewerScrollPosition: (Int, Int, Int) -> Unit,
    onOpenSettingDialog: () -> Unit,
    onScrollEnd: () -> Unit,
    onClickScreenGuideline: () -> Unit,
) {

    Box(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        when (state.readerType) {
            ReaderType.TEXT -> {
                // Remembered only inside the TEXT branch, so switching reader type and back starts
                // the list at the top again.
                val listState = rememberLazyListState()
                // Text mode reports only position and size, so the chapter index stays 0
                val scrollCallback = remember(viewerScrollPosition) {
                    { currentViewerPosition: Int, totalViewerSize: Int ->
                        viewerScrollPosition(currentViewerPosition, totalViewerSize, 0)
                    }
                }
                TextReader(
                    modifier = Modifier
                        .nestedScroll(
                            handleScrollable(
                                listState = listState,
                                isConnectScrolling = state.readerSettingsUiState.isAutoScrollEnable,
                                bottomClearance = 120.dp,
                                scrollSpeed = state.readerSettingsUiState.scrollSpeeds,
                                onChapterIndexCallback = scrollCallback,
                                onClickFooter = onClickLoadMoreChapter,
                            ),
                        ),
                    listState = listState,
                    textLines = state.novelTexts,
                    textArgbColor = state.readerSettingsUiState.textArgbColor,
                    backgroundArgbColor = state.readerSettingsUiState.backgroundArgbColor,
                    isGestureEnable = state.readerSettingsUiState.isGestureEnable,
                    isShowGuideline = state.isShowGuideline,
                    onClickScreenGuideline = onClickScreenGuideline,
                    scrollUiState = state.scrollUiState,
                    onOpenPrevious = onOpenPrevious,
                    onOpenNext = onOpenNext,
                    fontSize = state.readerSettingsUiState.readerFontSize ?: 14,
                )
            }

            ReaderType.IMAGE -> {
                ComicImageViewer(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(backgroundColor(), RectangleShape),
                    viewerType = state.readerSettingsUiState.imageReaderType,
                    isGestureEnable = state.readerSettingsUiState.isGestureEnable,
                    isShowGuideline = state.isShowGuideline,
                    onClickScreenGuideline = onClickScreenGuideline,
                    onClickFooter = onClickLoadMoreChapter,
                    isExpendImage = state.readerSettingsUiState.isImageZoomEnable,
                    images = state.comicImages,
                    scrollUiState = state.scrollUiState,
                    viewerScrollPosition = viewerScrollPosition,
                    onOpenNext = onOpenNext,
                    onOpenPrevious = onOpenPrevious,
                    onScrollEnd = onScrollEnd,
                    scrollSpeed = state.readerSettingsUiState.scrollSpeeds,
                    isConnectScrolling = state.readerSettingsUiState.isAutoScrollEnable,
                )
            }

            // Nothing is drawn here, but the bars and system UI below still respond to state.
            ReaderType.NONE -> {}
        }

        // Box draws later children on top, so this message and both bars overlay the reader
        // content.
        LoadMoreMessage(
            Modifier.align(Alignment.TopEnd),
            isLoadMore = state.isLoadMore,
        )

        // System bars follow the same flag as the reader's own top and bottom bars, so they show
        // and hide together.
        SystemUiVisible(
            isVisible = state.isShowSystemUIController
        )

        // The offset lambda gets the bar's full height. Negating it starts and ends the slide just
        // above the screen edge, over 150 ms.
        AnimatedVisibility(
            modifier = Modifier.align(Alignment.TopCenter),
            visible = state.isShowSystemUIController,
            enter = slideInVertically(tween(150)) { -it },  // 从远处滑下来
            exit = slideOutVertically(tween(150)) { -it },   // 滑回上方
        ) {
            topBarContent(
                state = state,
                onClickDownload = onClickDownload,
                onClickBack = onClickBack,
            )
        }

        // A positive full-height offset slides the bar in from below and back out the same way.
        AnimatedVisibility(
            modifier = Modifier.align(Alignment.BottomCenter),
            visible = state.isShowSystemUIController,
            enter = slideInVertically(tween(150)) { it },  // 从下方滑上来
            exit = slideOutVertically(tween(150)) { it }   // 滑回下方
        ) {
            bottomBarContent(
                state = state,
                onClickToc = onOpenToc,
                onClickNext = onOpenNext,
                onClickPrevious = onOpenPrevious,
                onClickSettings = onOpenSettingDialog,
                onClickPlay = onClickPlay,
            )
        }

    }
}

@Composable
fun SystemUiVisible(
    isVisible: Boolean,
) {
    val view = LocalView.current
    val context = LocalContext.current
    // The window is null when the context is not a ComponentActivity. systemUiEffect receives that
    // null as is.
    val window = (context as? ComponentActivity)?.window

    // Keyed on view and visibility, so each toggle disposes the previous effect before applying
    // the new one.
    DisposableEffect(view, isVisible) {
        return@DisposableEffect systemUiEffect(window, view, isVisible)
    }
}
