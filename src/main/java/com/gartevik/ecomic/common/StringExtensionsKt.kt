/*
 * String helpers for chapter titles, HTML to text, URL coding, and 64-bit id hashing.
 */
package com.gartevik.ecomic.common

import androidx.core.text.HtmlCompat
import java.net.URLDecoder
import java.net.URLEncoder

fun String?.shortTitle(): String? {
    if (this == null) return null
    var str = this
    if (str.isNotEmpty()) {
        str = str[0].uppercase() + str.substring(1)
    }
    // Capitalizing first lets "chapter 12" match too, giving "Ch.12". Only the first letter
    // changes, so "CHAPTER 12" is returned unchanged.
    return if (str.startsWith("Chapter ")) {
        "Ch." + str.removePrefix("Chapter ")
    } else if (str.startsWith("Chương ")) {
        "Ch." + str.removePrefix("Chương ")
    } else {
        str
    }
}

fun String.fromHtml(): String {
    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
}

/**
 * A 31-multiplier polynomial hash over sourceName's characters, then the receiver's, wrapping on
 * Long overflow. Equal inputs always give equal ids.
 */
fun String.generateUid(sourceName: String): Long {
    var h = 132589906847L
    sourceName.forEach {
        h = 31 * h + it.code
    }
    this.forEach {
        h = 31 * h + it.code
    }

    return h
}

fun String.urlEncode(): String {
    return URLEncoder.encode(this, "UTF-8")
}

fun String.urlDecode(): String {
    return URLDecoder.decode(this, "UTF-8")
}
