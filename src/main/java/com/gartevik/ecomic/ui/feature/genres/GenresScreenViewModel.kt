/*
 * Builds the genre screen's state from a comic repository chosen at runtime. The navigation
 * argument names a Koin qualifier, and that qualifier picks the repository. The repository's genre
 * stream is then turned into UI state. The init block must stay above genreUiState, because
 * initializers run in declaration order and the flow needs comicRepository already set.
 */
package com.gartevik.ecomic.ui.feature.genres

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.gartevik.ecomic.data.repository.ComicRepository
import com.gartevik.ecomic.ui.base.BaseViewModel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.koin.core.qualifier.named
import org.koin.mp.KoinPlatform
import timber.log.Timber

class GenresScreenViewModel(savedStateHandle: SavedStateHandle) : BaseViewModel() {
    val comicRepository: ComicRepository

    init {
        val args = GenresArgs(savedStateHandle)
        comicRepository = KoinPlatform.getKoin().get(named(args.repositoryType))
    }

    /**
     * An upstream error is only logged and emits nothing, so the state keeps its last value, which
     * is Loading if the stream fails before its first emission.
     */
    val genreUiState: StateFlow<GenreUiState> = comicRepository.observerGenres()
        .map { GenreUiState.Success(it) }
        .catch { Timber.e(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(2), GenreUiState.Loading)
}
