/*
 * Turns a per-item content-type function into an index-based lookup; an index out of range throws.
 */
package com.gartevik.ecomic.ui.feature.search

class ItemContentTypeLookup(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return contentType(item)
    }
}
