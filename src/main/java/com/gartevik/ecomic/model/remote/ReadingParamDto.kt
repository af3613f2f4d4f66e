/*
 * Serializable reading record keyed by uuid and storyId, where every other field is nullable and
 * defaults to null.
 */
package com.gartevik.ecomic.model.remote

import kotlinx.serialization.Serializable

@Serializable
data class ReadingParamDto(
    val uuid: String,
    val storyId: String,
    val sourceId: String? = null,
    val chapterId : String? = null,
    val isBookmark : Boolean? = null,
    val createTime: Long? = null,
    val lastSync : Long? = null
)
