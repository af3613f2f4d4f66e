/*
 * An item-key function that ignores its argument and always returns null.
 */
package com.gartevik.ecomic.ui.feature.home

class HorizontalComicsNullKey : (Any) -> String? {
    override fun invoke(item: Any): String? {
        return null
    }
}
