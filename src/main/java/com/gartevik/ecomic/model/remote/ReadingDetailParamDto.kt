/*
 * Serializable payload that pairs one uuid with lists of reading parameters and comic-user
 * records.
 */
package com.gartevik.ecomic.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class ReadingDetailParamDto(
    val uuid: String,
    val readings: List<ReadingParamDto>,
    val comicsUser: List<ComicUserDto>
)
