/*
 * Turns a per-item key function into a key lookup by list index. An index outside the list throws.
 */
package com.gartevik.ecomic.ui.feature.home

class HorizontalComicsKeyAt(private val key: ((Any) -> String?), private val items: List<Any>) : (Int) -> String? {
    override fun invoke(index: Int): String? {
        return key(items[index])
    }
}
