/*
 * Builds lambdas for other screens to use. One turns a modifier and navigation callback into
 * destination content for the bookmarks screen. The other makes a four-argument listener that
 * writes only its first value into a float state.
 */
package com.gartevik.ecomic.ui.feature.signup

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.gartevik.ecomic.ui.feature.bookmarks.BookmarksRoute

/** Destination content that shows the bookmarks screen. */
fun bookmarksDestinationContent(
    modifier: Modifier,
    onNavigate: (Long, String, String) -> Unit
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    BookmarksRoute(
        modifier,
        onNavigate
    )
}

/** Stores the first value only while the list can actually scroll. */
fun scrollAwareFloatUpdater(
    lazyState: LazyListState,
    target: MutableFloatState
): (Float, Float, Float, Float) -> Unit = { f, _, _, _ ->
    if (lazyState.canScrollForward || lazyState.canScrollBackward) {
        // The other three arguments are ignored. If the list fits and cannot scroll either way, a
        // call with 12f leaves the state at its old value.
        target.floatValue = f
    }
}
