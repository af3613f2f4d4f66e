package com.gartevik.ecomic.ui.feature.comicreader

import com.gartevik.ecomic.common.isValid
import com.gartevik.ecomic.model.entities.ChapterEntity
import kotlinx.coroutines.flow.FlowCollector

private class ChapterListCollector(
    val collector: FlowCollector<List<ChapterEntity>>,
    private val model: ComicReaderScreenViewModel
) : FlowCollector<List<ChapterEntity>> {
    override suspend fun emit(value: List<ChapterEntity>) {
        // Without a chapter URL yet, take it from the matching chapter and load its data
        if (!model.chapterUrl.isValid()) {
            value.firstOrNull { it.id == model.chapterId }?.webUrl?.let {
                model.chapterUrl = it
                model.fetchChapterAndRelatedData()
            }
        }

        // The list is always forwarded downstream, whether or not a chapter was matched.
        collector.emit(value)
    }
}
