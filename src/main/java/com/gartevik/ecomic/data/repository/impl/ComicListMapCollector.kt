/*
 * Receives lists of comic-with-download rows and forwards to the downstream collector a
 * same-length list holding only each row's comic, in order.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ComicAndDownloadRef
import com.gartevik.ecomic.model.entities.ComicEntity
import kotlinx.coroutines.flow.FlowCollector

internal class ComicListMapCollector(val downstream: FlowCollector<List<ComicEntity>>) :
    FlowCollector<List<ComicAndDownloadRef>> {
    override suspend fun emit(value: List<ComicAndDownloadRef>) =
        downstream.emit(value.map { it.comic })
}
