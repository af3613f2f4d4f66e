/*
 * Builds a key lookup by index that gives both the index and the item to key.
 */
package com.gartevik.ecomic.ui.feature.home

internal inline fun <T> HorizontalGenresIndexedKey(
    crossinline key: (index: Int, item: T) -> Any,
    items: List<T>
): (index: Int) -> Any {
    return { index ->
        key(index, items[index])
    }
}
