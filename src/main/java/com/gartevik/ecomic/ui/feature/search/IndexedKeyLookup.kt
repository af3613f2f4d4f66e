/*
 * Turns a per-item key function into an index-based lookup over items.
 */
package com.gartevik.ecomic.ui.feature.search

class IndexedKeyLookup(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return key(item)
    }
}
