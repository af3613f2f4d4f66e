/*
 * Passes every argument unchanged to ComicsScreen, so callers have one entry point that takes the
 * paged items and the navigation, retry and save callbacks.
 */
package com.gartevik.ecomic.ui.feature.comics

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.gartevik.ecomic.model.entities.ComicEntity

@Composable
fun ComicsScreenContent(
    modifier: Modifier,
    query: String,
    isQueryEnabled: Boolean,
    subtitle: String,
    isSubtitleEnabled: Boolean,
    onNavigateBack: () -> Unit,
    onComicClick: (ComicEntity) -> Unit,
    items: LazyPagingItems<ComicEntity>,
    onRetry: () -> Unit,
    onSave: (ComicEntity) -> Unit
) {
    // The mapping is one-to-one, so any parameter added to ComicsScreen must be passed through
    // here as well.
    ComicsScreen(
        modifier= modifier,
        query= query,
        isQueryEnabled= isQueryEnabled,
        subtitle= subtitle,
        isSubtitleEnabled= isSubtitleEnabled,
        onNavigateBack= onNavigateBack,
        onComicClick= onComicClick,
        items= items,
        onRetry= onRetry,
        onSave= onSave
    )
}
