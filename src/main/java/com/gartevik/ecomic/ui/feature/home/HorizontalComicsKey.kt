/*
 * Turns a per-item key lambda into a key lookup by list index.
 */
package com.gartevik.ecomic.ui.feature.home

internal fun <T> HorizontalComicsKey(
    key: (T) -> Any,
    items: List<T>
): (index: Int) -> Any {
    return { index ->
        key(items[index])
    }
}
