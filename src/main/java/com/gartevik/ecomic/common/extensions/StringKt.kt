/*
 * Converts strings for display and lookup: HTML to plain text, URL decoding, and shortening of
 * chapter titles. It also derives a 64-bit id from a source name plus a string, and fetches string
 * resources through the application context, returning an empty string on any failure.
 */
package com.gartevik.ecomic.common.extensions

import androidx.core.text.HtmlCompat

import com.gartevik.ecomic.ECApplication
import com.gartevik.ecomic.model.ComicSource

import java.net.URLDecoder
import java.util.Locale

public fun String.fromHtml(): String = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

/**
 * Folds every character of the source name, then of this string, into the seed as char code plus
 * 31 times the running value, with silent Long wraparound; gives the same id as the String
 * overload when sourceName equals source.name.
 */
public fun String.generateUid(source: ComicSource): Long {
    var result = 132589906847L
    for (char in source.name) result = char.code + 31L * result
    for (char in this) result = char.code + 31L * result
    return result
}

internal fun shortTitle(title: String?): String? {
    if (title == null) return null
    // Only the first character is uppercased, so prefix checks then match titles starting in
    // either case, e.g. "chapter 5" becomes "Chapter 5" and then "Ch.5"; other text stays as
    // given.
    val mTitle = title.replaceFirstChar { it.toString().uppercase(Locale.ROOT) }
    if (mTitle.startsWith("Chapter ")) return "Ch." + mTitle.removePrefix("Chapter ")
    if (mTitle.startsWith("Chương ")) return "Ch." + mTitle.removePrefix("Chương ")
    return mTitle
}

public fun string(res: Int): String {
    // Any exception, such as an unknown resource id, yields an empty string instead of
    // propagating.
    return try { ECApplication.application.getString(res) } catch (ex: Exception) { "" }
}

@JvmName("stringOf")
public fun Int.string(): String = string(this)

/**
 * '+' decodes to a space, and a malformed percent escape makes URLDecoder throw
 * IllegalArgumentException.
 */
public fun String.urlDecode(): String = URLDecoder.decode(this, "UTF-8")

public fun string(res: Int, vararg args: Any): String {
    return try { ECApplication.application.getString(res, *args) } catch (ex: Exception) { "" }
}

/**
 * Create hash id depend on Source Name and String
 */
public fun String.generateUid(sourceName: String): Long {
    var result = 132589906847L
    for (char in sourceName) result = char.code + 31L * result
    for (char in this) result = char.code + 31L * result
    return result
}
