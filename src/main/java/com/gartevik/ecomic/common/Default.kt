package com.gartevik.ecomic.common

// Empty strings fall back to the default value "Unknown"
fun String.orDefaultString(): String {
    // Only the empty string is replaced; blank strings such as spaces are returned unchanged.
    return takeIf { it.isNotEmpty() } ?: "Unknown"
}
