/*
 * String helpers for changing case and cleaning up whitespace, plus a bulk append on
 * StringBuilder; each function stands alone and none keeps state.
 */
@file:JvmName("StringUtils")

package com.gartevik.ecomic.network.utils

import java.util.Locale

fun String.toCamelCase(): String {
    if (isEmpty()) {
        return this
    }
    val length = this.length
    val camel = StringBuilder(length)
    var camelNext = true
    for (i in 0 until length) {
        val ch = this[i]
        if (camelNext) {
            camel.append(ch.uppercase())
        } else {
            camel.append(ch.lowercase())
        }
        // The character after any whitespace is uppercased and every other one is lowercased, so
        // "hELLO wORLD" becomes "Hello World"; runs of spaces are kept as they are.
        camelNext = ch.isWhitespace()
    }
    return camel.toString()
}

fun normalizeText(s: String?): String {
    if (s == null) {
        return ""
    }
    // This first removes the literal two-character text backslash-n, then turns real line breaks
    // into spaces and collapses whitespace runs, so "a\r\n  b" gives "a b".
    return s.replace(
        "\\n",
        ""
    ).replace(
        Regex("\\r?\\n"),
        " "
    ).replace(
        Regex("\\s+"),
        " "
    ).trim().trim()
}

fun String.toTitleCase(locale: Locale): String {
    // Only the first character changes and the rest keep their case, unlike toCamelCase.
    return replaceFirstChar {
        it.uppercase(locale)
    }
}

// Appends every item, converted by [transform], to this builder
fun StringBuilder.appendAll(
    items: Iterable<Any?>,
    transform: (Any?) -> String = { it.toString() }
): StringBuilder {
    for (item in items) {
        append(transform(item))
    }
    return this
}
