/*
 * Holds reading progress with one row per comic, because comic_id is the primary key. Each row
 * records the last chapter, a bookmark flag, a millisecond timestamp and a cloud_sync counter.
 */
package com.gartevik.ecomic.model.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.gartevik.ecomic.database.READING_TABLE_NAME

@Entity(tableName = READING_TABLE_NAME)
data class ReadingEntity @Ignore constructor(
    @PrimaryKey @ColumnInfo(name = "comic_id") val comicId: Long = -1L,
    val bookmark: Boolean = false,
    @ColumnInfo(name = "chapter_id") val chapterId: Long = -1L,
    val time: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "cloud_sync") val cloudSync: Int = 0,
    // Not a column of reading_table
    @Ignore val comicSource: String = ""
) {
    // Constructor used by Room; the source defaults to empty
    constructor(comicId: Long, bookmark: Boolean, chapterId: Long, time: Long, cloudSync: Int) :
        this(comicId, bookmark, chapterId, time, cloudSync, "")
}
