/*
 * Extension helpers that turn response strings into a Jsoup document, an org.json object or a
 * Gson-typed value, and that parse dates without throwing.
 */
package com.gartevik.ecomic.network.utils

import java.text.SimpleDateFormat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONObject
import org.jsoup.nodes.Document
import org.jsoup.parser.Parser

/**
 * [baseUri] is the page's address, against which relative links resolve.
 */
fun String.parseHtml(baseUri: String = ""): Document {
    return Parser.parse(this, baseUri)
}

fun String.parseJson(): JSONObject {
    return JSONObject(this)
}

inline fun <reified T> String.gsonParse(): T {
    // The anonymous TypeToken subclass keeps the reified type with its generic arguments, so Gson
    // can build a List<Item> rather than a list of raw maps.
    val itemType = object : TypeToken<T>() {}.type
    return Gson().fromJson(this, itemType)
}

fun SimpleDateFormat.tryParse(dateString: String): Long {
    // Empty input, a null parse result and any exception thrown while parsing all give -1, so
    // callers check for -1 instead of catching.
    if (dateString.isEmpty()) return -1L
    return runCatching { parse(dateString)?.time ?: -1L }.getOrElse {
        -1L
    }
}
