/*
 * Draws the reading screen: a text or image reader chosen by the reader type, with a loading
 * spinner, a top bar, a bottom control bar and system-bar control stacked over it. ReaderScreen
 * takes a single ReaderUiState snapshot and forwards every user action to callbacks it receives,
 * so it holds no reader state beyond the text list's scroll state. One flag,
 * isShowSystemUIController, drives three things together: whether the top bar and bottom bar slide
 * in and whether the status and navigation bars are shown. SystemUiVisible turns that flag into
 * window inset calls through a DisposableEffect that runs again each time the flag changes.
 */
package com.gartevik.ecomic.ui.feature.reader

import android.view.View
import android.view.Window
import androidx.activity.ComponentActivity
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
import androidx.compose.runtime.DisposableEffectResult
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
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.extensions.debounceClickable
import com.gartevik.ecomic.ui.base.handleScrollable
import com.gartevik.ecomic.ui.feature.reader.imagereader.ComicImageViewer
import com.gartevik.ecomic.ui.feature.reader.textreader.TextReader
import com.gartevik.ecomic.ui.components.ECLoadingCircularIndicator
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.backgroundColor
import com.gartevik.ecomic.ui.theme.darkColor

/**
 * Top bar for the reader. It wraps the shared top bar content in an elevated surface using the app
 * background color. The story title, the chapter title and the formatted progress are each passed
 * to a separate slot.
 */
@Composable
fun ComicReaderTopAppBar(
    title: String,
    secondTitle: String,
    chapterMessage: String,
    isLoadMore: Boolean,
    onTitleClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    // Wraps the progress text in parentheses with a leading space only when there is some, so
    // "5/12" becomes " (5/12)" and an empty message adds nothing after the chapter title.
    val chapterTitle = if (chapterMessage.isEmpty()) "" else " ($chapterMessage)"

    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = backgroundColor,
        tonalElevation = 5.dp,
        shadowElevation = 5.dp,
    ) {
        // The parenthesized progress goes into the totalPages slot and the load-more flag into
        // visible; the chapter title goes into chapterTitle.
        topAppBarContent(
            comicTitle = title,
            chapterTitle = secondTitle,
            totalPages = chapterTitle,
            visible = isLoadMore,
            onBack = onBackClick,
            onTitleClick = onTitleClick,
        )
    }
}

/**
 * Small spinner that fades in and out with isLoadMore. The caller places it through the modifier
 * it passes in.
 */
@Composable
fun LoadMoreMessage(modifier: Modifier, isLoadMore: Boolean) {
    AnimatedVisibility(
        visible = isLoadMore,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // The 100dp top padding moves the spinner down from the corner it is aligned to, and the
        // end padding keeps it off the screen edge.
        ECLoadingCircularIndicator(
            modifier = Modifier.padding(top = 100.dp, end = PARENT_PADDING),
            size = 24.dp,
            color = darkColor,
            strokeWidth = 3.dp
        )
    }
}

/**
 * Bottom bar with five equal buttons in a fixed order: previous, contents, settings, play or
 * pause, next. Each one only calls the callback it is given.
 */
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
            .background(backgroundColor, RectangleShape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The divider color is drawn at 40% alpha, so the line separating the bar from the content
        // stays faint.
        HorizontalDivider(color = DividerDefaults.color.copy(0.4f))
        // Each BottomButton takes weight(1f), so the five buttons split the width evenly.
        // SpaceBetween therefore leaves no free space between them.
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
 * One slot of the bottom bar. It fills the height of the row, takes an equal share of its width,
 * and centers the icon in that space.
 */
@Composable
private fun RowScope.BottomButton(
    icon: ImageVector,
    description: String,
    size: Dp = 24.dp,
    onClick: () -> Unit,
) {
    // The clip comes before the click modifier, so the pressed area matches the small theme shape.
    // Clicks go through debounceClickable rather than a plain clickable.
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

/**
 * Root reader screen. Reader content is drawn first and the overlays after it, so in this Box the
 * spinner and both bars appear above the pages.
 */
@Composable
fun ReaderScreen(
    state: ReaderUiState,
    onClickPlay: () -> Unit,
    onClickLoadMoreChapter: () -> Unit,
    onClickBack: () -> Unit,
    onOpenPrevious: () -> Unit,
    onOpenNext: () -> Unit,
    onOpenToc: () -> Unit,
    onClickTitle: () -> Unit,
    viewerScrollPosition: (Int, Int, Int) -> Unit,
    onOpenSettingDialog: () -> Unit,
    onScrollEnd: () -> Unit,
    onClickScreenGuideline: () -> Unit,
) {

    // navigationBarsPadding keeps the whole screen, including the bottom bar, above the navigation
    // bar area.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopStart,
    ) {
        // NONE draws no reader, but the spinner, the bars and the system-bar effect below still
        // run.
        when (state.readerType) {
            ReaderType.TEXT -> {
                // This list state is created inside the TEXT branch, so switching to IMAGE and
                // back starts the text list with fresh scroll state.
                val listState = rememberLazyListState()
                // Text mode reports only the chapter index and its scroll offset, so the last value
                // stays 0
                val scrollCallback = remember(viewerScrollPosition) {
                    { currentViewerPosition: Int, currentViewerOffset: Int ->
                        viewerScrollPosition(currentViewerPosition, currentViewerOffset, 0)
                    }
                }
                // The nested scroll handler gets the same listState as the reader, so auto-scroll
                // moves the list that is shown. It is told about a 120dp bottom bar and calls
                // onScrollEnd when it turns auto-scroll off.
                TextReader(
                    modifier = Modifier
                        .nestedScroll(
                            handleScrollable(
                                lazyListState = listState,
                                isAutoScrollEnable = state.readerSettingsUiState.isAutoScrollEnable,
                                bottomBarHeight = 120.dp,
                                scrollSpeeds = state.readerSettingsUiState.scrollSpeeds,
                                onScroll = scrollCallback,
                                disableAutoScroll = onScrollEnd,
                            ),
                        ),
                    lazyListState = listState,
                    novelContents = state.novelTexts,
                    textNovelArgbColor = state.readerSettingsUiState.textArgbColor,
                    backgroundNovelArgbColor = state.readerSettingsUiState.backgroundArgbColor,
                    gestureEnabled = state.readerSettingsUiState.isGestureEnable,
                    dimmed = state.isShowGuideline,
                    onToggleShowUiControl = onClickScreenGuideline,
                    scrollUiState = state.scrollUiState,
                    onLeft = onOpenPrevious,
                    onRight = onOpenNext,
                    novelFontSize = state.readerSettingsUiState.readerFontSize ?: 14,
                )
            }

            // The image viewer gets the three-value position callback directly, while the text
            // branch adapts it to two values.
            ReaderType.IMAGE -> {
                ComicImageViewer(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(backgroundColor, RectangleShape),
                    imageReaderType = state.readerSettingsUiState.imageReaderType,
                    isGestureEnabled = state.readerSettingsUiState.isGestureEnable,
                    isDimmed = state.isShowGuideline,
                    onToggleShowUiController = onClickScreenGuideline,
                    onLoadMore = onClickLoadMoreChapter,
                    isZoomEnabled = state.readerSettingsUiState.isImageZoomEnable,
                    images = state.comicImages,
                    scrollUiState = state.scrollUiState,
                    pageContent = viewerScrollPosition,
                    onNextChapter = onOpenNext,
                    onPrevChapter = onOpenPrevious,
                    onStopAutoScroll = onScrollEnd,
                    progress = state.readerSettingsUiState.scrollSpeeds,
                    canScroll = state.readerSettingsUiState.isAutoScrollEnable,
                )
            }

            ReaderType.NONE -> {}
        }

        // Aligned to the top-end corner of the Box. It fades on the same isLoadMore flag that the
        // top bar also receives.
        LoadMoreMessage(
            Modifier.align(Alignment.TopEnd),
            isLoadMore = state.isLoadMore,
        )

        // Called on every recomposition. It only touches the window when the flag or the view
        // changes, because of the effect keys inside it.
        SystemUiVisible(
            isVisible = state.isShowSystemUIController
        )

        // The offset lambda returns minus the full height, so the top bar slides out of view above
        // the screen over 150ms.
        AnimatedVisibility(
            modifier = Modifier.align(Alignment.TopCenter),
            visible = state.isShowSystemUIController,
            enter = slideInVertically(tween(150)) { -it },  // 从远处滑下来
            exit = slideOutVertically(tween(150)) { -it },   // 滑回上方
        ) {
            ComicReaderTopAppBar(
                title = state.storyTitle,
                secondTitle = state.chapterTitle,
                chapterMessage = state.progress,
                isLoadMore = state.isLoadMore,
                onTitleClick = onClickTitle,
                onBackClick = onClickBack,
            )
        }

        // A positive full-height offset moves the bottom bar below the screen edge. It uses the
        // same 150ms timing as the top bar, so both bars move together.
        AnimatedVisibility(
            modifier = Modifier.align(Alignment.BottomCenter),
            visible = state.isShowSystemUIController,
            enter = slideInVertically(tween(150)) { it },  // 从下方滑上来
            exit = slideOutVertically(tween(150)) { it }   // 滑回下方
        ) {
            // If the auto-scroll setting is nullable, the == true comparison treats null as not
            // playing, which shows the Play icon.
            BottomController(
                isPlaying = state.readerSettingsUiState.isAutoScrollEnable == true,
                onClickToc = onOpenToc,
                onClickNext = onOpenNext,
                onClickPrevious = onOpenPrevious,
                onClickSettings = onOpenSettingDialog,
                onClickPlay = onClickPlay,
            )
        }

    }
}

/**
 * Ties the system bars to isVisible for as long as this composable stays in the composition.
 */
@Composable
fun SystemUiVisible(
    isVisible: Boolean,
) {
    val view = LocalView.current
    val context = LocalContext.current
    // The window is null when the composition's context is not a ComponentActivity. In that case
    // no controller is made and every call on the bars does nothing.
    val window = (context as? ComponentActivity)?.window

    // Keyed on view and isVisible: each change disposes the previous result before systemUiEffect
    // runs again with the new value.
    DisposableEffect(view, isVisible) {
        return@DisposableEffect systemUiEffect(window, view, isVisible)
    }
}

/**
 * Shows or hides the status and navigation bars (hidden bars come back for a while on a swipe);
 * leaving the effect shows them again.
 */
private fun systemUiEffect(window: Window?, view: View, isVisible: Boolean): DisposableEffectResult {
    // The controller is built for this window and view. It stays null whenever the window is null.
    val windowInsetsController = window?.let { WindowCompat.getInsetsController(it, view) }
    if (isVisible) {
        // The show path leaves systemBarsBehavior as the hide path last set it.
        windowInsetsController?.show(WindowInsetsCompat.Type.systemBars())
    } else {
        // The swipe behavior is set before hide so that it is already in effect when the bars go
        // away.
        windowInsetsController?.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        windowInsetsController?.hide(WindowInsetsCompat.Type.systemBars())
    }
    // The controller, even when null, goes to SystemUiDisposable, which DisposableEffect keeps
    // until its keys change or it leaves the composition.
    return SystemUiDisposable(windowInsetsController)
}
