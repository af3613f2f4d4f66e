package com.gartevik.ecomic.model.entities

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Room result pairing a queued download row with the comic whose id equals its comic_id.
 */
data class ComicAndDownloadRef(
    @Embedded
    val downloadRef: DownloadChapterEntity,

    @Relation(
        parentColumn = "comic_id",
        entityColumn = "id"
    )
    val comic: ComicEntity
)
