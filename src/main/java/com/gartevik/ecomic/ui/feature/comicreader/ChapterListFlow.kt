/*
 * Wraps a chapter-list flow so that each collection sends the source's lists through
 * ChapterListCollector, which can fill in the model's missing chapter URL before passing them on.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import com.gartevik.ecomic.model.entities.ChapterEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class ChapterListFlow(
    val sourceFlow: Flow<List<ChapterEntity>>,
    val model: ComicReaderScreenViewModel
) : Flow<List<ChapterEntity>> {

    override suspend fun collect(collector: FlowCollector<List<ChapterEntity>>) {
        this@ChapterListFlow.sourceFlow.collect(ChapterListCollector(collector, this@ChapterListFlow.model))
    }

}
