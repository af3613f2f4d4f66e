package com.gartevik.ecomic.model.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every field defaults to -1 or empty, so Room needs no explicit constructor values; callers must
 * set a real id, since every default row shares key -1.
 */
@Entity
data class UnprocessedChapterEntity(
    @PrimaryKey val id: Long = -1,
    val comicId: Long = -1,
    val title: String = "",
    val timeUpdate: Long = -1,
)
