/*
 * Adapts a collector of plain chapter lists so it can receive lists of chapter-with-download rows,
 * keeping only each row's chapter, in order.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ChapterAndDownloadRef
import com.gartevik.ecomic.model.entities.ChapterEntity
import kotlinx.coroutines.flow.FlowCollector

internal class ChapterListMapCollector(val downstream: FlowCollector<List<ChapterEntity>>) :
    FlowCollector<List<ChapterAndDownloadRef>> {
    override suspend fun emit(value: List<ChapterAndDownloadRef>) =
        downstream.emit(value.map { it.chapter })
}
