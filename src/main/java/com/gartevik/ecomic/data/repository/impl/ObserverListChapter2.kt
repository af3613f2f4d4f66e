/*
 * Logs the throwable, then emits an empty chapter list in place of the failed result.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ChapterEntity
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal suspend fun FlowCollector<List<ChapterEntity>>.observerListChapter2(e: Throwable) {
    Timber.e(e)
    emit(emptyList())
}
