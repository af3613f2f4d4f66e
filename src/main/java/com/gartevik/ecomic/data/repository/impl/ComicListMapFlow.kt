/*
 * Exposes a flow of comic-with-download lists as a flow of plain comic lists.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ComicAndDownloadRef
import com.gartevik.ecomic.model.entities.ComicEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ComicListMapFlow(val upstream: Flow<List<ComicAndDownloadRef>>) :
    Flow<List<ComicEntity>> {
    /**
     * Each collect subscribes upstream anew through ComicListMapCollector, so every upstream list
     * is mapped as it arrives.
     */
    override suspend fun collect(collector: FlowCollector<List<ComicEntity>>) =
        upstream.collect(ComicListMapCollector(collector))
}
