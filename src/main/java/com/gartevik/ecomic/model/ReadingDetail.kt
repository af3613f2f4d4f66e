/*
 * Bundles a reading record with its comic and two optional chapters, both null unless supplied.
 */
package com.gartevik.ecomic.model

import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.ReadingEntity

data class ReadingDetail(
    val reading : ReadingEntity,
    val comic: ComicEntity,
    val chapter: ChapterEntity? = null,
    val unprocessedChapter : ChapterEntity? = null
)
