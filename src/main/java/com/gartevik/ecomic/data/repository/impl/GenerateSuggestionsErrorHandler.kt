package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ComicEntity
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

private suspend fun FlowCollector<List<ComicEntity>>.generateSuggestionsErrorHandler(e: Throwable) {
    Timber.e(e)
    // Failures are logged and turned into an empty list, so collectors never see the exception.
    emit(emptyList())
}
