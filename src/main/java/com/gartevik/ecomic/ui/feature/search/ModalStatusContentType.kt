/*
 * Adapts a per-status content-type function to index-based lookup over items; an out-of-range
 * index throws.
 */
package com.gartevik.ecomic.ui.feature.search

import com.gartevik.ecomic.model.ComicStatus

class ModalStatusContentType(
    private val contentType: (ComicStatus) -> Any?,
    private val items: List<ComicStatus>
): (Int) -> Any? {
    override fun invoke(item: Int) = contentType(items[item])
}
