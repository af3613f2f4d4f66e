package com.gartevik.ecomic.model.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import com.google.gson.annotations.Expose
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Entity
@Serializable
data class ComicDetailEntity @Ignore constructor(
    val id: Long = -1,
    val key: String = "",
    val title: String = "",
    val altTitles: String = "",
    val cover: String = "",
    val author: String = "",
    val genres: List<GenreEntity> = listOf(),
    @SerialName("statusName") val status: String = "",
    val description: String = "",
    val webUrl: String = "Unknown",
    @ColumnInfo @Expose(deserialize = false) val comicSource: String = "Unknown",
    val views: Long = -1,
    val follows: Long = -1,
    val isNsfw: Boolean = false,
    val latestChapterCreateTime: Long = System.currentTimeMillis(),
    val chapterCount: Int = 0,
    val chapters: List<ChapterEntity> = listOf(),
    val syncLast: Long = System.currentTimeMillis()
) {
    // Constructor used by Room; chapters start out empty
    constructor(id: Long, key: String, title: String, altTitles: String, cover: String, author: String, genres: List<GenreEntity>, status: String, description: String, webUrl: String, comicSource: String, views: Long, follows: Long, isNsfw: Boolean, latestChapterCreateTime: Long, chapterCount: Int, syncLast: Long) :
        this(id, key, title, altTitles, cover, author, genres, status, description, webUrl, comicSource, views, follows, isNsfw, latestChapterCreateTime, chapterCount, listOf(), syncLast)
}
