/*
 * Room result joining a history row to its comic by comic_id and its chapter by chapter_id; either
 * is null when no row matches.
 */
package com.gartevik.ecomic.model.entities

import androidx.room.Embedded
import androidx.room.Relation

data class HistoryDetail(
    @Embedded val history: HistoryEntity,
    @Relation(
        parentColumn = "comic_id",
        entityColumn = "id"
    )
    val comic : ComicEntity?,

    @Relation(
        parentColumn = "chapter_id",
        entityColumn = "id"
    )
    val chapter: ChapterEntity? = null
)
