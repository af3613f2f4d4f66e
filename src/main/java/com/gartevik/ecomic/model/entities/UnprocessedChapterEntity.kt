package com.gartevik.ecomic.model.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.gartevik.ecomic.database.UNPROCESSED_CHAPTER_TABLE_NAME

/**
 * Every field defaults to -1 or empty, so Room needs no explicit constructor values; callers must
 * set a real id and comic id, since every default row shares key (-1, -1).
 */
@Entity(tableName = UNPROCESSED_CHAPTER_TABLE_NAME, primaryKeys = ["id", "comic_id"])
data class UnprocessedChapterEntity(
    val id: Long = -1,
    @ColumnInfo(name = "comic_id") val comicId: Long = -1,
    val title: String = "",
    @ColumnInfo(name = "time") val timeUpdate: Long = -1,
)
