/*
 * Serializes and deserializes with the default kotlinx Json instance; T must be serializable, and
 * malformed input throws.
 */
package com.gartevik.ecomic.common

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

inline fun <reified T : Any> T.toJson(): String = Json.encodeToString(this)
inline fun <reified T : Any> String.fromJson(): T = Json.decodeFromString(this)
