/*
 * Renders one genre item in a lazy row from the entity at the given index, and also passes that
 * index to HorizontalGenre.
 */
package com.gartevik.ecomic.ui.feature.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.ui.components.HorizontalGenre

@Composable
private operator fun LazyItemScope.invoke(
    index: Int,
    items: List<GenreEntity>,
    onItemGenreClick: (GenreEntity) -> Unit,
) {
    // remember keyed on onItemGenreClick keeps the same wrapper lambda across recompositions until
    // the callback changes.
    HorizontalGenre(
        modifier = Modifier,
        index = index,
        entity = items[index],
        onItemClick = remember(onItemGenreClick) { HorizontalGenreClickListener(onItemGenreClick) }
    )
}
