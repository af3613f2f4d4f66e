/*
 * Watches the first visible item and its pixel offset, passes every change to onScroll, and only
 * while a scroll is in progress compares the pair with the last one to report down, up or idle.
 * When scrolling stops it reports idle.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow

@Composable
fun LazyListStateEffect(lazyListState: LazyListState,
                        onScrollDirection: suspend (ScrollDirection) -> Unit,
                        onScroll: (Int, Int) -> Unit = { _, _ -> }
)
{
    // The baseline survives recomposition and starts at (0, 0), so a first scroll from the top
    // reads as down.
    var previousIndex by remember { mutableIntStateOf(0) }
    var previousOffset by remember { mutableIntStateOf(0) }

    LaunchedEffect(lazyListState) {
        snapshotFlow { Pair(lazyListState.firstVisibleItemIndex, lazyListState.firstVisibleItemScrollOffset) }
            .collect { (index, offset) ->
                onScroll(index, offset)

                if (lazyListState.isScrollInProgress) {
                    // Index outranks offset: (3, 120) to (4, 10) is down, and (4, 10) to (4, 50)
                    // is also down.
                    if(index > previousIndex || (index == previousIndex && offset > previousOffset)) {
                        onScrollDirection(ScrollDirection.SCROLL_DOWN)
                    } else if(index < previousIndex || (index == previousIndex && offset < previousOffset)) {
                        onScrollDirection(ScrollDirection.SCROLL_UP)
                    } else {
                        onScrollDirection(ScrollDirection.IDLE)
                    }

                    previousIndex = index
                    previousOffset = offset
                }
            }
    }

    // Restarts each time the scrolling flag flips, so IDLE goes out once per stop and also on
    // first composition.
    LaunchedEffect(lazyListState.isScrollInProgress) {
        if (!lazyListState.isScrollInProgress) {
            // scroll stopped
            onScrollDirection(ScrollDirection.IDLE)
        }
    }
}
