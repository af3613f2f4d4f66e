/*
 * Lists what the user can do on the search screen: go back, search a keyword, open a comic, or
 * choose a source or a status.
 */
package com.gartevik.ecomic.ui.feature.search

import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.entities.ComicEntity

sealed interface SearchScreenIntents{
    data object OnNavigationBack : SearchScreenIntents
    data class OnSearchClicked(val keyword : String) : SearchScreenIntents
    data class OnStoryClicked(val story : ComicEntity) : SearchScreenIntents
    /**
     * Source and status arrive as model values here, while the detail event carries the source as
     * plain text.
     */
    data class OnSourceSelected(val source : ComicSource) : SearchScreenIntents
    data class OnStatusSelected(val status: ComicStatus) : SearchScreenIntents
}
