/*
 * Shows a list of downloaded comic images either as a vertical webtoon strip or as a horizontal
 * pager, depending on the reader type. ComicImageViewer reshapes the three-argument page-progress
 * callback to fit each layout and passes the remaining callbacks through. HorizontalReader keeps
 * one zoom-and-pan state applied to the whole pager and reports the page the pager settles on. It
 * asks for more images once the last page is composed and turns taps on an overlay into page
 * turns, chapter changes or UI toggles. It also jumps to a page whenever the incoming scroll state
 * requests one.
 */
package com.gartevik.ecomic.ui.feature.reader.imagereader

import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp

import com.gartevik.ecomic.ui.base.handleScrollable
import com.gartevik.ecomic.ui.feature.reader.Constant
import com.gartevik.ecomic.ui.feature.reader.GestureArea
import com.gartevik.ecomic.ui.feature.reader.HorizontalGestureLayoutBounds
import com.gartevik.ecomic.ui.feature.reader.ScrollUiState
import com.gartevik.ecomic.ui.feature.reader.imagereader.webtoon.WebtoonComposeLayout

import kotlinx.coroutines.launch

@Composable
fun ComicImageViewer(
    modifier: Modifier,
    imageReaderType: ImageReaderType,
    isDimmed: Boolean,
    isGestureEnabled: Boolean,
    isZoomEnabled: Boolean,
    progress: Float?,
    canScroll: Boolean?,
    images: List<ImageDownloadState>,
    scrollUiState: ScrollUiState,
    pageContent: (Int, Int, Int) -> Unit,
    onNextChapter: () -> Unit,
    onPrevChapter: () -> Unit,
    onToggleShowUiController: () -> Unit,
    onLoadMore: () -> Unit,
    onStopAutoScroll: () -> Unit,
) {
    // The branch is chosen on every recomposition, so switching the reader type discards the other
    // layout's remembered state, such as pager position or zoom.
    when (imageReaderType) {
        ImageReaderType.WEBTOON -> {
            // The wrapper drops callbacks whose index is outside the current list. It is keyed on
            // images and pageContent, so it is rebuilt with the latest list and never checks
            // against an old one.
            val webtoonPageContent = remember(images, pageContent) {
                { index: Int, offset: Int, size: Int ->
                    if (index in images.indices) pageContent(index, offset, size)
                }
            }
            // The layout's pause and stop requests are both routed to onStopAutoScroll.
            WebtoonComposeLayout(
                imageList = images,
                visible = isDimmed,
                scrollSpeeds = progress,
                isAutoScrollEnable = canScroll,
                isGestureEnabled = isGestureEnabled,
                isZoomEnabled = isZoomEnabled,
                state = scrollUiState,
                modifier = modifier,
                onToggleShowUiController = onToggleShowUiController,
                onNextChapter = onNextChapter,
                onPrevChapter = onPrevChapter,
                onPauseAutoScroll = onStopAutoScroll,
                onStopAutoScroll = onStopAutoScroll,
                onLoadMore = onLoadMore,
                onScroll = webtoonPageContent
            )
        }

        ImageReaderType.HORIZONTAL -> {
            // Horizontal pages have no offset within a page, so 0 is always passed as the middle
            // argument.
            val horizontalPageContent = remember(pageContent) {
                { index: Int, size: Int -> pageContent(index, 0, size) }
            }
            HorizontalReader(
                modifier = modifier.fillMaxSize(),
                scrollUiState = scrollUiState,
                isDimmed = isDimmed,
                isGestureEnabled = isGestureEnabled,
                progress = progress,
                canScroll = canScroll,
                images = images,
                pageContent = horizontalPageContent,
                onLoadMore = onLoadMore,
                onNextChapter = onNextChapter,
                onPrevChapter = onPrevChapter,
                onStopAutoScroll = onStopAutoScroll,
                onToggleShowUiController = onToggleShowUiController
            )
        }
    }

}

@Composable
fun HorizontalReader(
    modifier: Modifier,
    scrollUiState: ScrollUiState,
    isDimmed: Boolean,
    isGestureEnabled: Boolean,
    progress: Float?,
    canScroll: Boolean?,
    images: List<ImageDownloadState>,
    pageContent: (Int, Int) -> Unit,
    onLoadMore: () -> Unit,
    onNextChapter: () -> Unit,
    onPrevChapter: () -> Unit,
    onStopAutoScroll: () -> Unit,
    onToggleShowUiController: () -> Unit,
) {
    // The start page is used only on first composition, and a ScrollTo position is truncated by
    // toInt. Later jump requests go through the effect at the end. The page count lambda reads
    // images.size on every query, so the pager grows as images are appended.
    val pagerState = rememberPagerState(
        initialPage = if (scrollUiState is ScrollUiState.ScrollTo) {
            scrollUiState.position.toInt()
        } else 0,
        pageCount = { images.size }
    )

    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // This connection is built from the auto-scroll settings with a 120dp bottom bar height and is
    // installed on the pager through nestedScroll.
    val nestedScrollConnection = handleScrollable(
        lazyListState = listState,
        isAutoScrollEnable = canScroll,
        bottomBarHeight = 120.dp,
        scrollSpeeds = progress,
        disableAutoScroll = onStopAutoScroll
    )

    // The constraints give the box size in pixels, which the pan clamp uses as the unscaled
    // content size.
    BoxWithConstraints(
        modifier = modifier
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .nestedScroll(nestedScrollConnection)
                .fillMaxSize()
                .then(
                    run {
                        // These are remembered inside the modifier chain of the pager itself. Zoom
                        // and pan therefore apply to the pager as a whole, not to a single page.
                        // Zoom 1 with a zero offset means no transform.
                        var zoom by remember { mutableFloatStateOf(1f) }
                        var offset by remember { mutableStateOf(Offset.Zero) }

                        val state = rememberTransformableState { zoomChange, offsetChange, _ ->
                            fun clampOffset(offset: Offset, boundsScale: Float): Offset {
                                // The extra size is how far the scaled content overflows the box.
                                // At scale 1 or below it is 0, so the offset is forced to zero and
                                // panning has no effect until the user zooms in. At scale 1.5 on
                                // an 800px-tall box, y is held within -200..200.
                                val extraWidth = (boundsScale - 1).coerceAtLeast(0f) * constraints.maxWidth
                                val extraHeight = (boundsScale - 1).coerceAtLeast(0f) * constraints.maxHeight

                                val maxX = extraWidth / 2f
                                val minX = -maxX
                                val maxY = extraHeight / 2f
                                val minY = -maxY

                                return Offset(
                                    x = offset.x.coerceIn(minX, maxX),
                                    y = offset.y.coerceIn(minY, maxY)
                                )
                            }

                            val maxScale = Constant.READER_MAX_ZOOM_IN_SCALE
                            val oldScale = zoom

                            // The scale is held between 1 and the reader maximum. Example: at zoom
                            // 1, a pinch with zoomChange 0.8 stays at 1.
                            val newScale = (zoom * zoomChange).coerceIn(1f, maxScale)

                            // This is the ratio of new to old scale. Going from 2 to 3 gives 1.5,
                            // and when the zoom is pinned at a limit it is 1.
                            val zoomFactor = newScale / oldScale

                            // The pan delta is added to the stored offset, then clamped to the
                            // enlarged bounds. Example: at
                            // scale 2 on a 1000px-wide box the extra width is 1000, so x is held
                            // within -500..500.
                            val newOffset = clampOffset(
                                offset = offset + offsetChange,
                                boundsScale = newScale
                            )

                            // If both scales are below 1.2, the clamped offset is stored as is.
                            // Otherwise it is multiplied by the zoom factor after clamping, so
                            // moving from scale 2 to 2.5 turns an x of 100 into 125.
                            offset = if (oldScale < 1.2f && newScale < 1.2f) {
                                newOffset
                            } else {
                                newOffset * zoomFactor
                            }

                            // The zoom is written last so that the clamp and zoom factor above use
                            // the scale from before this gesture step.
                            zoom = newScale
                        }
                        // The block is remembered without keys and reads zoom and offset inside
                        // the layer lambda. State changes therefore update the layer without
                        // rebuilding this modifier.
                        val graphicsLayerBlock = remember<GraphicsLayerScope.() -> Unit> { {
                            scaleX = zoom
                            scaleY = zoom
                            translationX = offset.x
                            translationY = offset.y
                        }}
                        Modifier
                            .graphicsLayer(graphicsLayerBlock)
                            .transformable(state = state)
                    },
                ),
            pageContent = {
                ComicImage(state = images[it])

                if (it == images.lastIndex) {
                    // The effect is keyed on images, so it fires once per list instance. The pager
                    // also composes neighbouring pages, so this can fire when the last page is
                    // next to the visible one, not only when it is shown. After more images
                    // arrive, the last index moves and the effect fires again for the new last
                    // page.
                    LaunchedEffect(images) {
                        onLoadMore.invoke()
                    }
                }
            }
        )

        // Reported per settled page, not per composed one: the pager also composes its neighbours.
        LaunchedEffect(pagerState.currentPage, images.size) {
            // With an empty list, page 0 is not in the indices, so nothing is reported.
            if (pagerState.currentPage in images.indices) pageContent.invoke(pagerState.currentPage, images.size)
        }

        // The overlay dims at 0.9 when dimmed and stays fully clear otherwise.
        val dimValue = if (isDimmed) 0.9f else 0f
        // The checks run in order and the first match wins. An index of -1 toggles the UI only
        // when gestures are disabled. Top and bottom areas move one page back or forward, the
        // centre toggles the UI, and left and right change chapter. An index matching no area does
        // nothing.
        val onAction = remember(
            isGestureEnabled,
            onToggleShowUiController,
            coroutineScope,
            pagerState,
            onPrevChapter,
            onNextChapter
        ) {
            { index: Int ->
                when {
                    index == -1 && !isGestureEnabled -> { onToggleShowUiController() }

                    index in GestureArea.HorizontalTop.position -> {
                        // Page turns run in the remembered scope so the animation outlives this
                        // click callback.
                        coroutineScope.launch {
                            pagerState.animateScrollToPage(pagerState.currentPage - 1)
                        }
                    }

                    index in GestureArea.HorizontalBottom.position -> {
                        coroutineScope.launch {
                            pagerState.animateScrollToPage(pagerState.currentPage + 1)
                        }
                    }

                    index in GestureArea.Center.position -> { onToggleShowUiController() }

                    index in GestureArea.HorizontalLeft.position -> { onPrevChapter() }

                    index in GestureArea.HorizontalRight.position -> { onNextChapter() }
                }
            }
        }

        HorizontalGestureLayoutBounds(
            modifier = Modifier.Companion.fillMaxSize(),
            transparent = dimValue,
            enable = isGestureEnabled,
            onClick = onAction,
        )
    }

    LaunchedEffect(scrollUiState) {
        // The jump uses the pager state, so the item count comes from the pager's page count.
        // Positions outside 0 until that count are
        // ignored.
        val size = pagerState.pageCount
        // A jump needs a ScrollTo state with enable set and a position inside the page range.
        // Because the effect is keyed on the state, re-sending an equal state does not jump again.
        if (scrollUiState is ScrollUiState.ScrollTo
                && scrollUiState.enable
                && scrollUiState.position in 0..<size
        ) {
            // The jump is immediate, not animated. The settled-page effect above then reports the
            // new current page.
            pagerState.scrollToPage(scrollUiState.position.toInt())
        }
    }
}
