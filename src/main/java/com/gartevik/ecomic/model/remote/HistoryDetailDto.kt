/*
 * Serializable reading-progress record: story, chapter and source IDs, current and total page, and
 * creation time.
 */
package com.gartevik.ecomic.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class HistoryDetailDto (
    val storyId: String,
    val chapterId: String,
    val sourceId: String,
    val currentPage: Int,
    val totalPage: Int,
    val createTime: Long
)
