/*
 * Serializable generic wrapper for a list, where total defaults to -1 when the input omits it.
 */
package com.gartevik.ecomic.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class ResponseList<T> (
    val total: Int = -1,
    val list : List<T>,
)
