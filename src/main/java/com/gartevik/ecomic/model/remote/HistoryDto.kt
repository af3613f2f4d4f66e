/*
 * Serializable wrapper tying one HistoryDetailDto and its ComicUserDto to a uuid and a lastSync
 * timestamp.
 */
package com.gartevik.ecomic.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class HistoryDto (
    val uuid: String,
    val lastSync: Long,
    val history: HistoryDetailDto,
    val story: ComicUserDto
)
