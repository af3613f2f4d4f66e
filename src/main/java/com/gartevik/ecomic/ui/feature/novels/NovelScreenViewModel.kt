/*
 * Turns repository observations into the states of the novel screen's sections. Each property maps
 * one repository flow to a UI state and exposes it as a StateFlow through stateIn in
 * viewModelScope, starting at Loading until the first value arrives. The three catalog lists share
 * processObserverResult, while suggestions and genres are mapped inline. With
 * SharingStarted.WhileSubscribed(2), upstream collection starts with the first subscriber and
 * stops 2 milliseconds after the last one leaves, while the latest value is kept.
 */
package com.gartevik.ecomic.ui.feature.novels

import androidx.lifecycle.viewModelScope
import com.gartevik.ecomic.data.repository.ComicRepository
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.ObserverResult
import com.gartevik.ecomic.model.ObserverStatus
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.ui.base.BaseViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class NovelScreenViewModel(
    comicRepository: ComicRepository
) : BaseViewModel() {

    /**
     * The popular section asks for at most 10 comics, while the other catalog lists ask for 15.
     */
    val popularState: StateFlow<NovelsUiState> =
        comicRepository.observerComicsByCatalog(CatalogType.POPULARITY, limit = 10)
            .map { observerResult -> processObserverResult(observerResult) }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(2),
                initialValue = NovelsUiState.Loading
            )

    val suggestionUiState: StateFlow<SuggestionUiState> =
        comicRepository.observerGenerateSuggestions()
            .map { suggestions ->
                when {
                    // Fewer than five suggestions counts as no data: a list of 4 gives NoData, and
                    // a list of 5 gives Success.
                    suggestions.size > 4 -> {
                        SuggestionUiState.Success(suggestions)
                    }
                    else -> {
                        SuggestionUiState.NoData
                    }
                }
            }.stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(2),
                initialValue = SuggestionUiState.Loading
            )

    val ratingNovels: StateFlow<NovelsUiState> =
        comicRepository.observerComicsByCatalog(CatalogType.RATING, limit = 15)
            .map { observerResult -> processObserverResult(observerResult) }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(2),
                initialValue = NovelsUiState.Loading
            )

    val newestNovels: StateFlow<NovelsUiState> =
        comicRepository.observerComicsByCatalog(CatalogType.NEWEST, limit = 15)
            .map { observerResult -> processObserverResult(observerResult) }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(2),
                initialValue = NovelsUiState.Loading
            )

    val updatedNovels: StateFlow<NovelsUiState> =
        comicRepository.observerComicsByCatalog(CatalogType.UPDATED, limit = 15)
            .map { observerResult -> processObserverResult(observerResult) }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(2),
                initialValue = NovelsUiState.Loading
            )

    val genresUiState: StateFlow<GenresUiState> =
        comicRepository.observerGenres()
            .map { genres ->
                when {
                    // An empty genre list gives NoData rather than an empty Success.
                    genres.isEmpty() -> {
                        GenresUiState.NoData
                    }
                    else -> {
                        // Only the first 10 genres are shown, so 25 genres from the repository
                        // become a Success with 10 entries.
                        GenresUiState.Success(genres.take(10))
                    }
                }
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(2),
                initialValue = GenresUiState.Loading,
            )

    /**
     * Maps a catalog observation to a list state by its status. A LOADING status or an empty LOCAL
     * result keeps Loading, so an empty cache does not show NoData before the final result
     * arrives.
     */
    private fun processObserverResult(observerResult: ObserverResult<List<ComicEntity>>): NovelsUiState {
        val status = observerResult.status
        return when (status) {
            ObserverStatus.LOADING -> NovelsUiState.Loading
            ObserverStatus.LOCAL -> {
                // Cached data only replaces the loading state when it has entries
                val data = observerResult.requireData()
                when {
                    data.isNotEmpty() -> NovelsUiState.Success(novels = data)
                    else -> NovelsUiState.Loading
                }
            }
            ObserverStatus.FINAL -> {
                val data = observerResult.requireData()
                when {
                    // Only an empty FINAL result yields NoData, and a non-empty one is emitted as
                    // Success with the final list.
                    data.isEmpty() -> {
                        NovelsUiState.NoData
                    }
                    else -> NovelsUiState.Success(novels = data)
                }
            }
        }
    }
}
