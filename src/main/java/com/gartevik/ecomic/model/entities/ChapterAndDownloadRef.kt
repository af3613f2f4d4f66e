package com.gartevik.ecomic.model.entities

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Pairs a download record with the chapter whose id equals its chapter_id.
 */
data class ChapterAndDownloadRef(
    @Embedded
    val downloadRef: DownloadChapterEntity,
    @Relation(
        parentColumn = "chapter_id",
        entityColumn = "id"
    )
    val chapter: ChapterEntity
)
