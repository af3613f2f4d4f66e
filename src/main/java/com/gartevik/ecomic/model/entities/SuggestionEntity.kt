package com.gartevik.ecomic.model.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Gson keys equal the property names; createTime has no SerializedName and defaults to creation
 * time. Source defaults to "NETTRUYEN".
 */
@Entity
data class SuggestionEntity(
    @SerializedName(value = "comicId") @ColumnInfo @PrimaryKey
    val comicId: Long = -1L,

    @SerializedName(value = "chapterCount") @ColumnInfo
    val chapterCount: Int = 0,

    @SerializedName(value = "comicSource") @ColumnInfo
    val comicSource: String = "NETTRUYEN",

    @SerializedName(value = "shown") @ColumnInfo
    val shown: Boolean = false,

    val createTime: Long = System.currentTimeMillis(),
)
