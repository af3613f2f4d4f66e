/*
 * Comic list filters take one of two forms: advanced browsing by sort order, genres, locale and
 * statuses, or a text query search.
 */
package com.gartevik.ecomic.model.remote

import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.entities.GenreEntity
import java.util.Locale

sealed interface ListFilter {

    /**
     * Only sortOrder is required; the other fields default to empty sets and a null locale.
     */
    data class Advanced(
        val sortOrder: SortOrder,
        val genres: Set<GenreEntity> = emptySet(),
        val locale: Locale? = null,
        val states: Set<ComicStatus> = emptySet(),
    ) : ListFilter

    /**
     * status defaults to ComicStatus.ALL.
     */
    data class Search(
        val query: String,
        val status: ComicStatus = ComicStatus.ALL,
    ) : ListFilter
}
