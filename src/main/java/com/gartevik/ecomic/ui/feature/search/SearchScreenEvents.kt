/*
 * Outcomes the search screen emits: going back, or opening a comic's detail by id, web URL and
 * source name.
 */
package com.gartevik.ecomic.ui.feature.search

sealed interface SearchScreenEvents{
    data object NavigateBack : SearchScreenEvents
    data class NavigateComicDetail(
        val id: Long,
        val webUrl: String,
        val comicSource: String
    ) : SearchScreenEvents
}
