/*
 * Serializable bundle of history entries and comic-user records, grouped under one uuid.
 */
package com.gartevik.ecomic.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class HistoryDetailParamDto (
    val uuid: String,
    val histories: List<HistoryParamDto>,
    val comicsUser: List<ComicUserDto>
)
