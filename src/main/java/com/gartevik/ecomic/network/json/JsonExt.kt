/*
 * Extensions on org.json types: a nullable string lookup, and mapping an array's objects into an
 * ArraySet.
 */
package com.gartevik.ecomic.network.json

import androidx.collection.ArraySet
import org.json.JSONArray
import org.json.JSONObject

/**
 * Absent keys, JSON null and empty strings all become null.
 */
fun JSONObject.getStringOrNull(key: String): String? =
    this.opt(key).let { if (it == JSONObject.NULL) null else it }?.toString()?.takeIf { it.isNotEmpty() }

inline fun <T> JSONArray.mapJSONToSet(
    transform: (JSONObject) -> T,
): ArraySet<T> {
    return ArraySet<T>(this.length()).apply {
        (0 until this@mapJSONToSet.length()).forEach {
            this@mapJSONToSet.getJSONObject(it).run(transform).run(::add)
        }
    }
}
