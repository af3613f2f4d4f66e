/*
 * Stores one image of a comic chapter as a Room row. The same class is also read from JSON with
 * kotlinx.serialization, where the JSON keys imageOrder and imageUrl1 fill index and imageUrl.
 */
package com.gartevik.ecomic.model.entities

import androidx.compose.runtime.Stable
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.gartevik.ecomic.database.IMAGE_TABLE_NAME
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The key is composite, so one row exists per index within each comic and chapter pair. Missing
 * values fall back to -1 or empty strings.
 */
@Serializable
@Stable
@Entity(tableName = IMAGE_TABLE_NAME, primaryKeys = ["index", "comic_id", "chapter_id"])
data class ImageEntity(
    @SerialName(value = "imageOrder")
    val index: Int = -1,
    @ColumnInfo(name = "comic_id") val storyId: Long = -1,
    @ColumnInfo(name = "chapter_id") val chapterId: Long = -1,
    @SerialName(value = "imageUrl1")
    @ColumnInfo(name = "image_url") val imageUrl: String = "",
    @ColumnInfo(name = "image_url_2") val imageUrl2: String = "",
    val referer: String = ""
)
