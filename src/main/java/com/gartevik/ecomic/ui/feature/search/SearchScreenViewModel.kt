/*
 * Turns search screen intents into state updates and one-off navigation events. A search click
 * stores the keyword and rejects empty or short input with an error message. Otherwise it streams
 * repository results into the search state, and a finished empty stream becomes NoData. A shared
 * counter stamps each click so only the latest search keeps writing state. Source and status picks
 * only change state and apply from the next search, while story clicks save the comic before
 * navigating.
 */
package com.gartevik.ecomic.ui.feature.search

import androidx.lifecycle.SavedStateHandle

import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.common.extensions.string
import com.gartevik.ecomic.data.repository.ComicRepository
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.ui.base.BaseMVIViewModel
import com.gartevik.ecomic.ui.base.EmptyArgs

import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.update
import java.util.concurrent.atomic.AtomicInteger

class SearchScreenViewModel(
    val comicRepository: ComicRepository,
    dispatchers: EDispatchers,
    savedStateHandle: SavedStateHandle
) : BaseMVIViewModel<SearchScreenEvents, SearchScreenIntents, SearchUiState, EmptyArgs>(
    dispatchers = dispatchers,
    savedStateHandle = savedStateHandle,
    initialState = SearchUiState(
        sources = ComicSource.entries.toList(),
        statuses = ComicStatus.entries.toList(),
    ),
    { EmptyArgs }
) {
    // Counts search clicks. Each click takes the next value, and a running collection stops once
    // the counter moves past its own value.
    private val searchToken = AtomicInteger(0)

    fun processIntent(intents: SearchScreenIntents) {
        when (intents) {
            is SearchScreenIntents.OnSearchClicked -> {
                val keyword = intents.keyword
                // The token is taken before validation, so even an empty or too-short click ends
                // any earlier search at that search's next emission.
                val token = searchToken.incrementAndGet()
                mutableStateFlow.update { it.copy(keyword = keyword) }
                // For example, "" gives the empty warning, "ab" the length warning, and "abc"
                // starts a search.
                if (keyword.isEmpty())
                    mutableStateFlow.update { it.copy(searchState = SearchResultState.Error(string(R.string.search_empty_warning))) }
                else if (keyword.length < 3)
                    mutableStateFlow.update { it.copy(searchState = SearchResultState.Error(string(R.string.search_length_warning))) }
                else {
                    launchIO {
                        mutableStateFlow.update { it.copy(searchState = SearchResultState.Loading) }
                        // Source and status are read once at launch, so changing them later does
                        // not affect this running search.
                        val currentSource = state.value.currentSource
                        val currentStatus = state.value.currentStatus
                        // takeWhile checks the token only when a result arrives, so a stale search
                        // stops at its next emission rather than at once.
                        comicRepository.observeSearch(keyword, currentSource, currentStatus)
                            .takeWhile { token == searchToken.get() }
                            .collect { result ->
                            if (!result.isContinue && result.result.isEmpty())
                                // This happens only when the stream has finished with no results;
                                // an empty partial result still shows Success with isSearching
                                // true.
                                mutableStateFlow.update { it.copy(searchState = SearchResultState.NoData) }
                            else {
                                mutableStateFlow.update {
                                    it.copy(
                                        searchState = SearchResultState.Success(
                                            isSearching = result.isContinue,
                                            results = result.result.toMap()
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }

            is SearchScreenIntents.OnSourceSelected -> {
                mutableStateFlow.update { it.copy(currentSource = intents.source) }
            }

            is SearchScreenIntents.OnStatusSelected -> {
                mutableStateFlow.update { it.copy(currentStatus = intents.status) }
            }

            is SearchScreenIntents.OnStoryClicked -> {
                // The comic is saved first, so the navigation event is sent only after the save
                // call returns.
                launchIO {
                    comicRepository.saveComicToDb(intents.story)
                    sendEventOnMain(
                        SearchScreenEvents.NavigateComicDetail(
                            id = intents.story.id,
                            webUrl = intents.story.webUrl,
                            comicSource = intents.story.comicSource
                        )
                    )
                }
            }

            SearchScreenIntents.OnNavigationBack -> {
                sendEventOnMain(SearchScreenEvents.NavigateBack)
            }
        }
    }
}
