package com.gartevik.ecomic.model.entities

import androidx.compose.runtime.Stable
import androidx.room.Entity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized keys differ from property names: "imageOrder" maps to index, "imageUrl1" to imageUrl;
 * -1 marks unset ids.
 */
@Serializable
@Stable
@Entity
data class ImageEntity(
    @SerialName(value = "imageOrder")
    val index: Int = -1,
    val storyId: Long = -1,
    val chapterId: Long = -1,
    @SerialName(value = "imageUrl1")
    val imageUrl: String = "",
    val imageUrl2: String = "",
    val referer: String = ""
)
