/*
 * Models the fixed set of search actions, each carrying whatever source, keyword, status or comic
 * entity it refers to.
 */
package com.gartevik.ecomic.ui.feature.search

import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.entities.ComicEntity

/**
 * Being sealed, a when over these actions can be exhaustive without an else branch.
 */
sealed interface SearchScreenActions {
    data object OnNavigationBack: SearchScreenActions
    data class OnSourceSelected(val source: ComicSource): SearchScreenActions
    data class OnSearchClick(val keyword: String): SearchScreenActions
    data class OnStatusSelected(val status: ComicStatus): SearchScreenActions
    data class OnStoryClick(val story: ComicEntity): SearchScreenActions
}
