package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.ObserverResult
import com.gartevik.ecomic.model.ObserverStatus
import com.gartevik.ecomic.model.entities.ComicEntity
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

private suspend fun FlowCollector<ObserverResult<List<ComicEntity>>>.observeComicsByCatalogErrorHandler(
    e: Throwable,
) {
    Timber.e(e)
    // On any failure, downstream receives a FINAL status with an empty list rather than the error.
    emit(ObserverResult(ObserverStatus.FINAL, emptyList()))
}
