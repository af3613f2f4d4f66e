/*
 * Carries a story id and an isView flag, encodable with kotlinx.serialization.
 */
package com.gartevik.ecomic.domain.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class IncreaseParamDto(
    val storyId: Long,
    val isView: Boolean
)
