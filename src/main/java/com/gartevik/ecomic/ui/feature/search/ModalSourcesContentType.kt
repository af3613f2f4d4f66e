/*
 * Adapts a per-source content-type function to index-based lookup over items; an index outside
 * items throws.
 */
package com.gartevik.ecomic.ui.feature.search

import com.gartevik.ecomic.model.ComicSource

class ModalSourcesContentType(
    private val contentType: (ComicSource) -> Any?,
    private val items: List<ComicSource>
): (Int) -> Any? {
    override fun invoke(item: Int) = contentType(items[item])
}
