/*
 * Describes the states a search can be in: results grouped by comic source with a searching flag,
 * loading, no data, an error with a message and optional cause, or the Nothing state.
 */
package com.gartevik.ecomic.ui.feature.search

import androidx.compose.runtime.Immutable
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.entities.ComicEntity

/**
 * Declares every state unchanging after construction, so Compose can skip recomposition when a new
 * state equals the old one.
 */
@Immutable
sealed interface SearchResultState{
    data class Success(
        val isSearching: Boolean = false,
        val results : Map<ComicSource, List<ComicEntity>>
    ) : SearchResultState{
        /**
         * Combines both fields with the usual 31 multiplier, in step with equals, so equal states
         * hash alike.
         */
        override fun hashCode(): Int {
            var result = isSearching.hashCode()
            result = 31 * result + results.hashCode()
            return result
        }

        /**
         * Two successes are equal only when both the flag and the map contents match, and maps
         * compare their entries, not their identity.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success) return false

            if (isSearching != other.isSearching) return false
            if (results != other.results) return false

            return true
        }
    }
    data object Loading : SearchResultState
    data object NoData : SearchResultState
    data class Error(val msg: String, val throwable: Throwable? = null): SearchResultState
    data object Nothing: SearchResultState

}
