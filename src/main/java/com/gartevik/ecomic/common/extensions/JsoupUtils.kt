@file:JvmName("JsoupUtils")

package com.gartevik.ecomic.common.extensions

import com.gartevik.ecomic.common.exceptions.ParseException
import java.net.URL
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

/** Get absolute src attribute string from element or throw [IllegalArgumentException]. */
internal fun Element.attrAsAbsoluteUrl(): String {
  // Blank, empty and inline "data:" sources are treated as having no src.
  val src = attrOrNull("src")
    ?.takeIf { it.isNotEmpty() && !it.startsWith("data:") }

  val baseUrl = src?.let { baseUri().toHttpUrlOrNull()?.newBuilder(it)?.toString() }
  return requireNotNull(baseUrl) {
    "Cannot get absolute url for src: \"${attr("src")}\""
  }
}

/** Get href attribute url path or null. */
internal fun Element.attrAsRelativeUrl(): String? {
  // Keeps paths that are already root-relative, takes only the path from full URLs, and returns
  // the raw value if it cannot be parsed as a URL.
  return attrOrNull("href")?.takeIf { it.isNotEmpty() && !it.startsWith("data:") }?.let {
    if (it.startsWith("/")) {
      it
    } else {
      try {
        URL(it).path
      } catch (ignored: Exception) {
        it
      }
    }
  }
}

/**
 * Returns null for a missing or blank attribute, otherwise the trimmed value.
 */
internal fun Element.attrOrNull(attrName: String): String? {
  return this
    .attr(attrName)
    .ifBlank { null }
    ?.trim()
}

/**
 * Get element by id or throw ParseException to avoid
 * `!!` assertions.
 */
@Throws(ParseException::class)
internal fun Document.requireElementById(elementId: String): Element {
  return getElementById(elementId) ?: throw ParseException("Cannot find \"#$elementId\"", baseUri())
}

/**
 * Selects first element or throws ParseException to avoid
 * `!!` assertions.
 */
@Throws(ParseException::class)
internal fun Element.selectFirstOrThrow(selector: String): Element {
  return selectFirst(selector) ?: throw ParseException("Cannot find \"$selector\"", baseUri())
}

/**
 * Get the first non-empty image source attribute value from element.
 */
internal fun Element.src(
  attrNames: Array<String> = arrayOf(
    "data-src",
    "data-cfsrc",
    "data-original",
    "data-cdn",
    "data-sizes",
    "data-lazy-src",
    "data-srcset",
    "original-src",
    "data-wpfc-original-src",
    "src",
  ),
): String? {
  // Order matters: lazy-loading attributes are checked before plain "src", so the real image wins
  // over a placeholder.
  for (attr in attrNames) {
    val value = attr(attr)
    // Whitespace-only values count as present because only emptiness is checked.
    if (value.isNotEmpty()) return value
  }
  return null
}
