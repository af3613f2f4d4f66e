/*
 * Turns a per-item content-type function into an index lookup over a fixed list. An index outside
 * the list throws.
 */
package com.gartevik.ecomic.ui.feature.home

class HorizontalComicsContentTypeAt(private val contentType: ((Any) -> String?), private val items: List<Any>) : (Int) -> String? {
    override fun invoke(index: Int): String? {
        return contentType(items[index])
    }
}
