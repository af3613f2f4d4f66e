/*
 * Shows comic pages as either a vertical webtoon list or a horizontal pager, depending on the
 * reader type. Tap zones laid over the content decide whether to scroll by one screen, change
 * chapter or toggle the UI controls. ComicImageViewer picks the reader and applies ScrollUiState
 * requests to the shared LazyListState. Both readers take the same callbacks and coroutine scope,
 * and chain the pinch-zoom modifier from comicGestures onto their content.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.TransformableState
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.ui.components.autoScroll
import com.gartevik.ecomic.ui.components.screenHeightDp
import com.gartevik.ecomic.ui.theme.BackgroundColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@Composable
fun BoxWithConstraintsScope.ComicImageViewer(
    modifier: Modifier,
    lazyListState: LazyListState,
    readerType: ReaderType,
    isDimmed: Boolean,
    enableInteraction: Boolean,
    images: List<ReaderImage>,
    scrollUiState: ScrollUiState,
    onPageClick: (ReaderImage, Boolean) -> Unit,
    onNavNextChapter: () -> Unit,
    onNavPreviousChapter: () -> Unit,
    onToggleShowUiControl: () -> Unit,
) {
    // The screen height is read once here and passed to both readers as the distance a single side
    // tap scrolls.
    val screenHeight = screenHeightDp
    // Scroll jobs launched from tap handlers run in this composition-bound scope, so they are
    // cancelled when the viewer leaves composition.
    val coroutineScope = rememberCoroutineScope()
    when (readerType) {
        ReaderType.WEBTOON -> WebtoonReader(
            modifier = modifier,
            coroutineScope = coroutineScope,
            lazyListState = lazyListState,
            readerType = readerType,
            isDimmed = isDimmed,
            enableInteraction= enableInteraction,
            images = images,
            screenHeight = screenHeight,
            onPageClick = onPageClick,
            onNavNextChapter = onNavNextChapter,
            onNavPreviousChapter = onNavPreviousChapter,
            onToggleShowUiControl = onToggleShowUiControl,
        )

        ReaderType.HORIZONTAL -> HorizontalReader(
            modifier = modifier,
            coroutineScope = coroutineScope,
            scrollUiState = scrollUiState,
            lazyListState = lazyListState,
            readerType = readerType,
            isDimmed = isDimmed,
            enableInteraction= enableInteraction,
            images = images,
            screenHeight = screenHeight,
            onPageClick = onPageClick,
            onNavNextChapter = onNavNextChapter,
            onNavPreviousChapter = onNavPreviousChapter,
            onToggleShowUiControl = onToggleShowUiControl,
        )
    }

    // Keyed on scrollUiState, so this runs again each time a new state value arrives. A ScrollTo
    // waits until the list reports items before checking the position.
    LaunchedEffect(scrollUiState) {
        // A count of 0 means the list has not been laid out yet, which is why ScrollTo may suspend
        // below until items appear.
        val totalItemsCount = lazyListState.layoutInfo.totalItemsCount
        when (scrollUiState) {
            is ScrollUiState.ScrollToStart -> lazyListState.scrollToItem(0)
            is ScrollUiState.ScrollTo -> {
                // Only jump to positions that exist in the current list
                val laidOutCount = if (totalItemsCount > 0) totalItemsCount else snapshotFlow { lazyListState.layoutInfo.totalItemsCount }.first { it > 0 }
                // Out-of-range requests are dropped silently. For example, position 5 with 3
                // laid-out items does nothing, while position 2 jumps to index 2. A ScrollTo with
                // enable false is also ignored.
                if (scrollUiState.enable && scrollUiState.position >= 0L && scrollUiState.position < laidOutCount) {
                    // The Long fits in an Int here because it was just checked to be below the Int
                    // item count.
                    lazyListState.scrollToItem(scrollUiState.position.toInt())
                }
            }
            else -> {}
        }
    }

}

@OptIn(ExperimentalFoundationApi::class)
@Composable fun BoxWithConstraintsScope.WebtoonReader(
    modifier: Modifier,
    lazyListState: LazyListState,
    readerType: ReaderType,
    isDimmed: Boolean,
    enableInteraction: Boolean,
    images: List<ReaderImage>,
    screenHeight: Int,
    coroutineScope: CoroutineScope,
    onPageClick: (ReaderImage, Boolean) -> Unit,
    onNavNextChapter: () -> Unit,
    onNavPreviousChapter: () -> Unit,
    onToggleShowUiControl: () -> Unit,
) {
    // The 120dp vertical padding adds empty space before the first image and after the last.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(color = BackgroundColor)
            .then(comicGestures()),
        state = lazyListState,
        contentPadding = PaddingValues(vertical = 120.dp)
    ) {
        readerImageList(
            readerType= readerType ,
            readerImages = images,
            onPageClick= onPageClick
        )
    }

    // The overlay is composed after the list, so it sits on top and receives taps. leftAlpha is
    // 0.9 when isDimmed and 0 otherwise.
    WebtoonGestureLayoutBounds(
        modifier = modifier,
        enableInteraction = enableInteraction,
        leftAlpha = if (isDimmed) 0.9f else 0f ,
    ) { gestureArea ->
        if (!enableInteraction) {
            // While interaction is disabled, a tap in any zone only toggles the controls.
            onToggleShowUiControl()
            return@WebtoonGestureLayoutBounds
        }
        when (gestureArea) {
            GestureArea.LEFT -> {
                // The list counts as at the top only when both index and offset are 0. For
                // example, index 0 with offset 40 still scrolls up one screen instead of opening
                // the previous chapter.
                if (lazyListState.firstVisibleItemIndex != 0 || lazyListState.firstVisibleItemScrollOffset != 0) {
                    coroutineScope.launch { lazyListState.autoScroll(-screenHeight.toFloat()) }
                } else {
                    onNavPreviousChapter()
                }
            }
            GestureArea.RIGHT -> {
                // The next chapter opens only when the first visible item is the last one. With 10
                // items, index 9 navigates. With 0 items, the comparison is against -1, so the tap
                // scrolls instead.
                if (lazyListState.firstVisibleItemIndex != lazyListState.layoutInfo.totalItemsCount - 1) {
                    coroutineScope.launch { lazyListState.autoScroll(screenHeight.toFloat()) }
                } else {
                    onNavNextChapter()
                }
            }
            GestureArea.CENTER -> onToggleShowUiControl()
        }
    }
}
@OptIn(ExperimentalFoundationApi::class)
@Composable fun BoxWithConstraintsScope.HorizontalReader(
    modifier: Modifier,
    scrollUiState: ScrollUiState,
    lazyListState: LazyListState,
    readerType: ReaderType,
    isDimmed: Boolean,
    enableInteraction: Boolean,
    images: List<ReaderImage>,
    screenHeight: Int,
    coroutineScope: CoroutineScope,
    onPageClick: (ReaderImage, Boolean) -> Unit,
    onNavNextChapter: () -> Unit,
    onNavPreviousChapter: () -> Unit,
    onToggleShowUiControl: () -> Unit,
) {
    // The pager starts at the ScrollTo position, or at page 0 for any other state.
    // rememberPagerState uses this only when the state is first created, so later ScrollTo values
    // do not move the pager through this line.
    val initialPage = when (val currentState = scrollUiState) {
        is ScrollUiState.ScrollTo -> currentState.position.toInt()
        else -> 0
    }
    // The page count is Int.MAX_VALUE, not images.size. Each page index is handed to
    // ReaderImagePage together with the full image list.
    val pagerState = rememberPagerState(initialPage = initialPage) {
        Int.MAX_VALUE
    }
    HorizontalPager(
        modifier = modifier
            .fillMaxSize()
            .then(comicGestures())
            .background(color = MaterialTheme.colorScheme.surface),
        state = pagerState,
    ) { page ->
        ReaderImagePage(
            readerType = readerType,
            readerImages = images,
            page = page,
            pagerState = pagerState,
            onPageClick = onPageClick
        )
    }

    HorizontalGestureLayoutBounds(
        modifier = modifier,
        enableInteraction = enableInteraction,
        leftAlpha = if (isDimmed) 0.9f else 0f ,
    ) { gestureArea ->
        if (!enableInteraction) {
            onToggleShowUiControl()
            return@HorizontalGestureLayoutBounds
        }
        when (gestureArea) {
            GestureArea.LEFT -> {
                // Unlike the webtoon reader, this check ignores the scroll offset. Any first
                // visible index of 1 or more scrolls back a screen; index 0 opens the previous
                // chapter.
                if (lazyListState.firstVisibleItemIndex >= 1) {
                    coroutineScope.launch { lazyListState.autoScroll(-screenHeight.toFloat()) }
                } else {
                    onNavPreviousChapter()
                }
            }
            GestureArea.RIGHT -> {
                // Scrolls forward while the first visible index is below the last index; otherwise
                // it opens the next chapter.
                if (lazyListState.firstVisibleItemIndex < lazyListState.layoutInfo.totalItemsCount - 1) {
                    coroutineScope.launch { lazyListState.autoScroll(screenHeight.toFloat()) }
                } else {
                    onNavNextChapter()
                }
            }
            GestureArea.CENTER -> onToggleShowUiControl()
        }
    }
}
@Composable
fun BoxWithConstraintsScope.comicGestures(): Modifier {
    // Scale and offset are remembered at each call site, so each reader keeps its own zoom and
    // pan.
    var scale by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    // Each pinch multiplies the scale, which is clamped between 1x and 10x. Rotation is ignored.
    val state : TransformableState = rememberTransformableState { zoomChange, panChange, _ ->
        scale = (scale * zoomChange).coerceIn(1f, 10f)
        // Keep the panned content inside the bounds of the zoomed area
        val maxX = (constraints.maxWidth * (scale - 1)) / 2
        // Pan limits grow with zoom. At width 1000 and scale 3, maxX = 1000 * 2 / 2 = 1000. At
        // scale 1 both limits are 0, so panning has no effect until the user zooms in.
        val maxY = (constraints.maxHeight * (scale - 1)) / 2
        // The drag is multiplied by the current scale. At scale 2, a 10px pan moves the offset
        // 20px before clamping.
        val newOffsetX = (offset.x + scale * panChange.x).coerceIn(-maxX, maxX)
        val newOffsetY = (offset.y + scale * panChange.y).coerceIn(-maxY, maxY)
        offset = Offset(newOffsetX, newOffsetY)
    }
    val modifier = Modifier
        .graphicsLayer {
            scaleX = scale
            scaleY = scale
            translationX = offset.x
            translationY = offset.y
        }
        .transformable(state)
    return modifier
}
