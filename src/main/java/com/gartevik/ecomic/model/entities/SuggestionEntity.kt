/*
 * Stores one suggested comic per comic_id as a Room row, and Gson can also fill it from JSON.
 */
package com.gartevik.ecomic.model.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.gartevik.ecomic.database.SUGGESTION_TABLE_NAME

/**
 * The Gson names match the field names, and the column names map them to snake_case. comicSource
 * defaults to NETTRUYEN, and createTime defaults to the construction time in milliseconds.
 */
@Entity(tableName = SUGGESTION_TABLE_NAME)
data class SuggestionEntity(
    @SerializedName(value = "comicId") @ColumnInfo(name = "comic_id") @PrimaryKey
    val comicId: Long = -1L,

    @SerializedName(value = "chapterCount") @ColumnInfo(name = "chapter_count")
    val chapterCount: Int = 0,

    @SerializedName(value = "comicSource") @ColumnInfo(name = "comic_source")
    val comicSource: String = "NETTRUYEN",

    @SerializedName(value = "shown") @ColumnInfo
    val shown: Boolean = false,

    @ColumnInfo(name = "create_time") val createTime: Long = System.currentTimeMillis(),
)
