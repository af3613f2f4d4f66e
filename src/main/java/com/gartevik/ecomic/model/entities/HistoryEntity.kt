/*
 * Defines the Room row for reading progress, keyed by comic and chapter ids so each chapter keeps
 * one record of page position, time and cloudSync. Room builds rows through the secondary
 * constructor, which takes cloudSync before time and reorders them; comicSource is not stored and
 * comes back empty from queries.
 */
package com.gartevik.ecomic.model.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import com.gartevik.ecomic.database.HISTORY_TABLE_NAME

/**
 * time defaults to the moment of construction, in milliseconds since the epoch.
 */
@Entity(tableName = HISTORY_TABLE_NAME, primaryKeys = ["comic_id", "chapter_id"])
data class HistoryEntity @Ignore constructor(
    @ColumnInfo(name = "comic_id") val comicId: Long = -1,
    @ColumnInfo(name = "chapter_id") val chapterId: Long = -1,
    @ColumnInfo(name = "current_page") val currentPage: Int = 0,
    @ColumnInfo(name = "total_page") val totalPage: Int = 0,
    val time: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "cloud_sync") val cloudSync: Int = 0,

    // Not a column of history_table
    @Ignore
    val comicSource : String = ""
) {
    // Constructor Room uses; comicSource starts empty
    constructor(
        comicId: Long,
        chapterId: Long,
        currentPage: Int,
        totalPage: Int,
        cloudSync: Int,
        time: Long
    ) : this(
        comicId,
        chapterId,
        currentPage,
        totalPage,
        time,
        cloudSync,
        ""
    )
}
