/*
 * Binds one genre to the item-click callback, giving a no-argument handler that passes that genre
 * when invoked.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import com.gartevik.ecomic.model.entities.GenreEntity

class GenreItemClickAction(
    private val onItemClick: (GenreEntity) -> Unit,
    private val genre: GenreEntity,
) : () -> Unit {
    override fun invoke() {
        onItemClick(genre)
    }
}
