/*
 * Turns a per-item content-type lambda into a lookup by list index.
 */
package com.gartevik.ecomic.ui.feature.home

private fun <T> HorizontalGenresContentType(
    contentType: (T) -> Any?,
    items: List<T>
): (index: Int) -> Any? {
    return { index ->
        contentType(items[index])
    }
}
