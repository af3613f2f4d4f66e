/*
 * Exposes a chapter-list flow that, whenever collected, subscribes to the source through a
 * ChapterListCollector built from the downstream collector and the view model.
 */
package com.gartevik.ecomic.ui.feature.reader

import com.gartevik.ecomic.model.entities.ChapterEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChapterListFlow(
    private val source: Flow<List<ChapterEntity>>,
    private val model: BaseReaderScreenViewModel
) :
    Flow<List<ChapterEntity>> {
    override suspend fun collect(collector: FlowCollector<List<ChapterEntity>>) {

        // Each collect call starts a new collection of source with a fresh wrapper around the
        // caller's collector.
        source.collect(
            ChapterListCollector(
                collector,
                model
            )
        )
    }
}
