/*
 * Defines the Room row for one image of a downloaded chapter, pairing its remote URL and referer
 * with a local file path.
 */
package com.gartevik.ecomic.model.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.gartevik.ecomic.database.DOWNLOAD_IMAGE_TABLE_NAME

/**
 * The key includes the page index, so a chapter holds at most one row per index.
 */
@Entity(tableName = DOWNLOAD_IMAGE_TABLE_NAME, primaryKeys = ["index", "comic_id", "chapter_id"])
data class DownloadImageEntity(
    val index: Int = -1,
    @ColumnInfo(name = "comic_id") val comicId: Long = -1,
    @ColumnInfo(name = "chapter_id") val chapterId: Long = -1,
    @ColumnInfo(name = "image_url") val imageUrl: String,
    @ColumnInfo(name = "path_local") val pathLocal: String,
    val referer: String = "",
    @ColumnInfo(name = "comic_source") val comicSource: String = "NETTRUYEN",
) {
    companion object {}
}
