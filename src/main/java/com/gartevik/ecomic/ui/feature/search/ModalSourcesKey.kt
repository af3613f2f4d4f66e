/*
 * Maps a list index to the key of the source at that position.
 */
package com.gartevik.ecomic.ui.feature.search

import com.gartevik.ecomic.model.ComicSource

class ModalSourcesKey(
    private val key: (ComicSource) -> Any,
    private val items: List<ComicSource>
): (Int) -> Any {
    override fun invoke(item: Int) = key(items[item])
}
