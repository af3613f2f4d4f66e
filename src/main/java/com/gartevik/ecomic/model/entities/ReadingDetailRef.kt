package com.gartevik.ecomic.model.entities

import androidx.room.Embedded
import androidx.room.Relation

/**
 * The chapter relation matches reading.chapter_id against the chapter id; comic and chapter stay
 * null when no row matches.
 */
data class ReadingDetailRef(
    @Embedded val reading: ReadingEntity,
    @Relation(
        parentColumn = "comic_id",
        entityColumn = "id"
    )
    val comic: ComicEntity?,
    @Relation(
        parentColumn = "chapter_id",
        entityColumn = "id"
    )
    val chapter: ChapterEntity? = null
)
