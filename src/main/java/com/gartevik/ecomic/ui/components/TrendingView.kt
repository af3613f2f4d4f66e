/*
 * Shows trending comics as a horizontally paging carousel, or an empty placeholder box when there
 * are none. The pager reports an effectively endless page count and every page index is reduced
 * modulo the list size, so swiping forward keeps cycling through the same comics. The indicator
 * row applies the same modulo to the pager's current page to choose its highlighted dot. A
 * launched effect waits and then keeps animating to the next page unless a drag is in progress.
 * Card clicks are forwarded with the comic, its position in the list and the trending session.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.TRENDING_COMIC_CARD_HEIGHT
import com.gartevik.ecomic.ui.theme.TRENDING_LAYOUT_HEIGHT
import kotlinx.coroutines.delay

/**
 * Wait before the loop starts; the loop then adds its own interval, so the first advance comes
 * after about 10 000 + 5 000 = 15 000 ms.
 */
private const val AUTO_SCROLL_INTERVAL_INITIAL = 10_000L
private const val AUTO_SCROLL_INTERVAL_SUBSEQUENT = 5_000L

/**
 * The pager never reaches a real last page; the comic for each page is chosen by taking the index
 * modulo the list size.
 */
private fun pageCount() = Integer.MAX_VALUE

@Composable
fun TrendingView(
    modifier: Modifier = Modifier,
    comics: List<ComicEntity>,
    onItemClick: (ComicEntity, Int, Sessions) -> Unit,
) {
    // This early return keeps every later modulo by comicsSize off a zero divisor, which would
    // throw an ArithmeticException.
    if (comics.isEmpty()) {
        EmptyTrendingState()
        return
    }

    val comicsSize = comics.size
    // Because the pager starts at page 0, there is no page to the left of the first comic when the
    // carousel first appears.
    val state = rememberPagerState(initialPage = 0, pageCount = ::pageCount)

    AutoScrollEffect(state, comicsSize)

    Column(
        modifier = Modifier
            .padding(top = 20.dp)
            .fillMaxWidth()
            .heightIn(min = TRENDING_LAYOUT_HEIGHT)
    ) {
        TrendingContent(
            state = state,
            comics = comics,
            comicsSize = comicsSize,
            onComicClicked = onItemClick,
            modifier = Modifier.fillMaxWidth()
        )
    }
}

@Composable
fun EmptyTrendingState() {
    // The placeholder has the height and large shape of a trending card, with only a surface
    // colour and no content.
    Box(
        modifier = Modifier
            .padding(top = 20.dp)
            .padding(horizontal = PARENT_PADDING)
            .fillMaxWidth()
            .height(TRENDING_COMIC_CARD_HEIGHT)
            .clip(MaterialTheme.shapes.large)
            .background(MaterialTheme.colorScheme.surfaceContainer)
    )
}

// Periodically advances the pager while the user is not dragging it.
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AutoScrollEffect(state: PagerState, comicsSize: Int) {
    // This is read inside the loop each time it wakes, so it reflects whether a drag is in
    // progress at that moment.
    val isDragged by state.interactionSource.collectIsDraggedAsState()
    // A change to the pager state or to the list size cancels the loop and restarts it, so the 10
    // s initial wait begins again.
    LaunchedEffect(state, comicsSize) {
        withIOContext {
            delay(AUTO_SCROLL_INTERVAL_INITIAL)
            while (true) {
                // animateScrollToPage suspends until its 300 ms animation ends, so after the first
                // advance, consecutive advances are roughly 5.3 s apart.
                delay(AUTO_SCROLL_INTERVAL_SUBSEQUENT)
                // During a drag this tick is skipped without resetting the timer; the next check
                // comes one interval later.
                if (!isDragged && comicsSize > 0) {
                    state.animateScrollToPage(
                        state.currentPage + 1,
                        animationSpec = tween(
                            durationMillis = 300,
                            easing = FastOutSlowInEasing
                        )
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun TrendingContent(
    state: PagerState,
    comics: List<ComicEntity>,
    comicsSize: Int,
    onComicClicked: (ComicEntity, Int, Sessions) -> Unit,
    modifier: Modifier
) {
    AnimatedVisibility(
        modifier = modifier,
        visible = true,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Example: with 3 comics, page 7 shows comics[7 % 3], which is the second comic, and
            // reports index 1.
            HorizontalPager(
                state = state,
                modifier = Modifier.fillMaxWidth()
            ) { index ->
                val item = comics[index % comicsSize]
                TrendingComicCard(
                    modifier = Modifier,
                    sourceId = item.id,
                    comicSource = item.comicSource,
                    webUrl = item.webUrl,
                    cover = item.cover,
                    name = item.title,
                    // The card reports the comic of this page, its place and the trending row.
                    onItemClick = { _, _, _ -> onComicClicked(item, index % comicsSize, Sessions.TRENDING) }
                )
            }
            // Shares the pager state, so the highlighted dot changes whenever the current page
            // changes, whether by swipe or auto-scroll.
            PageIndicators(
                state = state,
                comicsSize = comicsSize,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 15.dp)
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PageIndicators(
    state: PagerState,
    comicsSize: Int,
    modifier: Modifier
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Example: with currentPage 7 and 3 comics, dot 1 is highlighted. From TrendingView,
        // comicsSize is never zero here.
        val realPage = state.currentPage % comicsSize
        // Draws one 6 dp dot per comic, so the row grows with the list length.
        repeat(comicsSize) { page ->
            val color = if (realPage == page) {
                MaterialTheme.colorScheme.outline.copy(alpha = 0.8f)
            } else {
                MaterialTheme.colorScheme.outlineVariant
            }
            Box(
                modifier = Modifier
                    .padding(2.dp)
                    .clip(CircleShape)
                    .background(color)
                    .size(6.dp)
            )
        }
    }
}
