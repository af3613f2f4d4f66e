/*
 * Draws one row of a lazy list of suggestions: the function object is called with an index, looks
 * up that comic in items and renders it as a horizontal card, handing the click callback through
 * unchanged.
 */
package com.gartevik.ecomic.ui.feature.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.ui.components.ComicCardHorizontal

internal class SuggestionsItemContent(
    private val items: List<ComicEntity>,
    private val onItemClick: (Int, Int?, android.view.View?) -> Unit,
): @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException.
        val item = items[index]
        ComicCardHorizontal(
            catId = item.id,
            comicSource = item.comicSource,
            webUrl = item.webUrl,
            thumb = item.cover,
            title = item.title,
            onItemClick = onItemClick
        )
    }
}
