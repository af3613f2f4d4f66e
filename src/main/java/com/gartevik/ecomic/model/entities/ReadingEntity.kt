package com.gartevik.ecomic.model.entities

import androidx.room.Entity
import androidx.room.Ignore

/**
 * The full constructor is ignored by Room, so Room builds rows with the five-argument one; time
 * defaults to creation moment.
 */
@Entity
data class ReadingEntity @Ignore constructor(
    val comicId: Long = -1L,
    val bookmark: Boolean = false,
    val chapterId: Long = -1L,
    val time: Long = System.currentTimeMillis(),
    val cloudSync: Int = 0,
    val comicSource: String = ""
) {
    // Constructor used by Room; the source defaults to empty
    constructor(comicId: Long, bookmark: Boolean, chapterId: Long, time: Long, cloudSync: Int) :
        this(comicId, bookmark, chapterId, time, cloudSync, "")
}
