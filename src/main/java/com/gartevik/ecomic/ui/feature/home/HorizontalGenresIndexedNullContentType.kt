package com.gartevik.ecomic.ui.feature.home

// The item is still looked up before the null content type is returned
private fun <T> HorizontalGenresIndexedNullContentType(
    items: List<T>
): (index: Int) -> Any? {
    // An out-of-range index still throws here, even though the result is null.
    return { index ->
        items[index]
        null
    }
}
