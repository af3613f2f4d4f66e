/*
 * Exposes a flow of chapter-with-download lists as a flow of plain chapter lists.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ChapterAndDownloadRef
import com.gartevik.ecomic.model.entities.ChapterEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ChapterListMapFlow(val upstream: Flow<List<ChapterAndDownloadRef>>) :
    Flow<List<ChapterEntity>> {
    /**
     * Nothing runs until collected; each list emitted upstream is mapped by
     * ChapterListMapCollector and passed straight on to the caller's collector.
     */
    override suspend fun collect(collector: FlowCollector<List<ChapterEntity>>) =
        upstream.collect(ChapterListMapCollector(collector))
}
