/*
 * Holds one comic's detail record, stored as a Room table row and read or written with
 * kotlinx.serialization. Room builds rows through the secondary constructor because the full
 * constructor is marked ignored, so a loaded row always has an empty chapter list and chapters
 * must be added by copying.
 */
package com.gartevik.ecomic.model.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.gartevik.ecomic.database.COMIC_DETAIL_TABLE_NAME
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults mark missing data: id, views and follows use -1, and webUrl and comicSource use
 * Unknown. Both timestamps take the clock time at construction, so equal arguments can still give
 * unequal objects. JSON key statusName fills status, and chapters is never a column.
 */
@Entity(tableName = COMIC_DETAIL_TABLE_NAME)
@Serializable
data class ComicDetailEntity @Ignore constructor(
    @PrimaryKey val id: Long = -1,
    val key: String = "",
    @ColumnInfo(name = "name") val title: String = "",
    @ColumnInfo(name = "alt_comic_names") val altTitles: String = "",
    val cover: String = "",
    val author: String = "",
    val genres: List<GenreEntity> = listOf(),
    @SerialName("statusName") val status: String = "",
    val description: String = "",
    @ColumnInfo(name = "web_url") val webUrl: String = "Unknown",
    @ColumnInfo(name = "comic_source") @Expose(deserialize = false) val comicSource: String = "Unknown",
    @ColumnInfo(name = "view_count") val views: Long = -1,
    @ColumnInfo(name = "follow_count") val follows: Long = -1,
    @ColumnInfo(name = "nsfw") val isNsfw: Boolean = false,
    @ColumnInfo(name = "time_update") val latestChapterCreateTime: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "chapter_length") val chapterCount: Int = 0,
    @Ignore val chapters: List<ChapterEntity> = listOf(),
    @ColumnInfo(name = "sync_last") val syncLast: Long = System.currentTimeMillis()
) {
    // Constructor used by Room; chapters start out empty
    constructor(id: Long, key: String, title: String, altTitles: String, cover: String, author: String, genres: List<GenreEntity>, status: String, description: String, webUrl: String, comicSource: String, views: Long, follows: Long, isNsfw: Boolean, latestChapterCreateTime: Long, chapterCount: Int, syncLast: Long) :
        this(id, key, title, altTitles, cover, author, genres, status, description, webUrl, comicSource, views, follows, isNsfw, latestChapterCreateTime, chapterCount, listOf(), syncLast)
}
