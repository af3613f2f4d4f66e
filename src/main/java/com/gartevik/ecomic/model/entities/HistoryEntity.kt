package com.gartevik.ecomic.model.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore

@Entity
data class HistoryEntity @Ignore constructor(
    val comicId: Long = -1,
    val chapterId: Long = -1,
    val currentPage: Int = 0,
    val totalPage: Int = 0,
    val time: Long = System.currentTimeMillis(),
    val cloudSync: Int = 0,

    @ColumnInfo(name = "comicSource")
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
