package com.gartevik.ecomic.model.entities

import androidx.room.Embedded
import androidx.room.Relation

/**
 * Both relations join on the suggestion's comic_id (the detail's id, the chapters' comic_id);
 * comicDetail is non-null, chapters defaults empty.
 */
data class SuggestionRef(
    @Embedded val suggestion: SuggestionEntity,
    @Relation(parentColumn = "comic_id", entityColumn = "id")
    val comicDetail: ComicDetailEntity,
    @Relation(parentColumn = "comic_id", entityColumn = "comic_id")
    val chapters: List<ChapterEntity> = listOf(),
)
