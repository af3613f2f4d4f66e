package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ChapterDetailEntity

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

import timber.log.Timber

internal class ObserverChapterDetailErrorHandler() {
    /**
     * Logs the error; the null flow built here is collected into the collector, so the
     * collector receives null.
     */
    suspend operator fun invoke(collector: FlowCollector<ChapterDetailEntity?>, error: Throwable) {
        Timber.e(error)
        flow<ChapterDetailEntity?> { emit(null) }.collect(collector)
    }
}
