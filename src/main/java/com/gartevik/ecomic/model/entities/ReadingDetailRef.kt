package com.gartevik.ecomic.model.entities

import androidx.room.Embedded
import androidx.room.Relation

/**
 * The chapter relation matches reading.chapterId against chapterIndex, not a chapter id; comic
 * stays null when no row matches.
 */
data class ReadingDetailRef(
    @Embedded val reading: ReadingEntity,
    @Relation(
        parentColumn = "comicId",
        entityColumn = "comicId"
    )
    val comic: ComicEntity?,
    @Relation(
        parentColumn = "chapterId",
        entityColumn = "chapterIndex"
    )
    val chapter: ChapterEntity? = null
)
