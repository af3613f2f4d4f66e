package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.SearchResult
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class ComicRepositoryImpl_observeSearch_2() {
    /**
     * Error fallback: logs the failure and ends with a finished, empty result so the UI stops
     * loading.
     */
    suspend operator fun invoke(collector: FlowCollector<SearchResult>, e: Throwable) {
        Timber.e(e, "observeSearch() - Flow error")
        collector.emit(SearchResult(isLoading = false, emptyMap()))
    }
}
