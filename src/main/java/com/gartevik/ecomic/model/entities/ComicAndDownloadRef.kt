package com.gartevik.ecomic.model.entities

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Room result pairing a queued download row with the comic whose id equals its comicId.
 */
data class ComicAndDownloadRef(
    @Embedded
    val downloadChapter: DownloadChapterEntity,

    @Relation(
        parentColumn = "comicId",
        entityColumn = "id"
    )
    val comic: ComicEntity
)
