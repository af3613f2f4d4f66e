/*
 * Serializable payload holding three required strings: a uuid, a story id and a source id.
 */
package com.gartevik.ecomic.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class DeleteHistoryDto(
    val uuid: String,
    val storyId: String,
    val sourceId: String
)
