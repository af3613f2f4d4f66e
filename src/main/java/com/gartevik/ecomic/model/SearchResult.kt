/*
 * Search hits grouped by source, plus a continuation flag defaulting true.
 */
package com.gartevik.ecomic.model

import com.gartevik.ecomic.model.entities.ComicEntity

data class SearchResult(
    val isContinue: Boolean = true,
    val result : Map<ComicSource, List<ComicEntity>> = mapOf()
)
