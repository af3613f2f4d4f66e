/*
 * Wraps a genre and, when invoked, passes it unchanged to onItemClick.
 */
package com.gartevik.ecomic.ui.components

import com.gartevik.ecomic.model.entities.GenreEntity

class HorizontalGenreAdClick(
    private val onItemClick: (GenreEntity) -> Unit,
    private val genre: GenreEntity,
) : (() -> Unit) {
    override fun invoke() {
        onItemClick(genre)
    }
}
