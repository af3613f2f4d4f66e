/*
 * Serializable record linking story, source and chapter ids to a bookmark flag and creation time.
 */
package com.gartevik.ecomic.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class ReadingDetailDto(
    val storyId: String,
    val sourceId: String,
    val chapterId: String,
    val isBookmark: Boolean,
    val createTime: Long
)
