/*
 * Draws a placeholder card for a loading slot. Index and items are ignored, and only useLargeCard
 * is passed on.
 */
package com.gartevik.ecomic.ui.feature.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.gartevik.ecomic.ui.components.LoadingComicCardHorizontalItem

@Composable
private operator fun LazyItemScope.invoke(
    index: Int,
    items: List<Int>,
    useLargeCard: Boolean,
) {
    LoadingComicCardHorizontalItem(useLargeCard = useLargeCard)
}
