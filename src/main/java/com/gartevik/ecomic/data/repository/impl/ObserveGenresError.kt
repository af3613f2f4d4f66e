package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.GenreEntity
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * On failure, logs the error and emits an empty list so collectors continue.
 */
internal suspend fun FlowCollector<List<GenreEntity>>.emitGenresFallback(
    e: Throwable,
) {
    Timber.e(e)
    emit(emptyList())
}
