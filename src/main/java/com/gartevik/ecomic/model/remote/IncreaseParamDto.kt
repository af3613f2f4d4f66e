/*
 * Serializable payload pairing a numeric story id with an isView flag.
 */
package com.gartevik.ecomic.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class IncreaseParamDto(
    val storyId: Long,
    val isView: Boolean,
)
