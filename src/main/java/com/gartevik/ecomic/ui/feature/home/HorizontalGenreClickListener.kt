/*
 * Wraps a genre click callback in a lambda that forwards each entity unchanged.
 */
package com.gartevik.ecomic.ui.feature.home

import com.gartevik.ecomic.model.entities.GenreEntity

internal fun HorizontalGenreClickListener(
    onItemGenreClick: (GenreEntity) -> Unit
): (GenreEntity) -> Unit = { entity ->
    onItemGenreClick(entity)
}
