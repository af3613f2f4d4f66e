/*
 * Serializable record that holds a uuid, a lastSync Long, one ReadingDetailDto and one
 * ComicUserDto story.
 */
package com.gartevik.ecomic.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class ReadingDto(
    val uuid: String,
    val lastSync: Long,
    val reading: ReadingDetailDto,
    val story: ComicUserDto
)
