/*
 * Serializable record linking story, chapter and source ids to current and total page counts.
 */
package com.gartevik.ecomic.model.remote

import kotlinx.serialization.Serializable

/**
 * lastSync defaults to epoch milliseconds at construction; createTime defaults to null.
 */
@Serializable
data class HistoryParamDto(
    val uuid: String,
    val storyId: String,
    val chapterId: String,
    val sourceId: String,
    val currentPage: Int,
    val totalPage: Int,
    val createTime: Long? = null,
    val lastSync: Long = System.currentTimeMillis(),
)
