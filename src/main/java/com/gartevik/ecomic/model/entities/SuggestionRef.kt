package com.gartevik.ecomic.model.entities

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Both relations join on comicId; comicDetail is non-null, chapters defaults empty.
 */
data class SuggestionRef(
    @Embedded val suggestion: SuggestionEntity,
    @Relation(parentColumn = "comicId", entityColumn = "comicId")
    val comicDetail: ComicDetailEntity,
    @Relation(parentColumn = "comicId", entityColumn = "comicId")
    val chapters: List<ChapterEntity> = listOf(),
)
