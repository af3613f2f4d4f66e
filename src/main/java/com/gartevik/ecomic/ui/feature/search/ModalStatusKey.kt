/*
 * Maps a list index to the key of the status at that position.
 */
package com.gartevik.ecomic.ui.feature.search

import com.gartevik.ecomic.model.ComicStatus

class ModalStatusKey(
    private val key: (ComicStatus) -> Any,
    private val items: List<ComicStatus>
): (Int) -> Any {
    override fun invoke(item: Int) = key(items[item])
}
