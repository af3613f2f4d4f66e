package com.gartevik.ecomic.model.entities

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Room result pairing a comic detail with every chapter whose comic_id equals the detail's id; no
 * match gives an empty list.
 */
data class ComicDetailAndChaptersRef(
    @Embedded val comicDetail: ComicDetailEntity,

    @Relation(
        parentColumn = "id",
        entityColumn = "comic_id"
    )
    val chapters: List<ChapterEntity> = emptyList()
)
