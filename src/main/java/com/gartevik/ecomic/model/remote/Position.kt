/*
 * Serializable reading position whose two fields default to placeholder values.
 */
package com.gartevik.ecomic.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class Position(
    val chapterId: Long = -2147483648L,
    val webUrl: String = "Unknown"
) {
    /**
     * False only when both fields still hold their defaults, so Position(chapterId = 5) is valid.
     */
    fun isValid(): Boolean = !(chapterId == -2147483648L && webUrl == "Unknown")
}
