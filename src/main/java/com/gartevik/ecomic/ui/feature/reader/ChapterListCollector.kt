package com.gartevik.ecomic.ui.feature.reader

import com.gartevik.ecomic.common.isValid
import com.gartevik.ecomic.model.entities.ChapterEntity
import kotlinx.coroutines.flow.FlowCollector

internal class ChapterListCollector(
    private val downstream: FlowCollector<List<ChapterEntity>>,
    private val model: BaseReaderScreenViewModel
) : FlowCollector<List<ChapterEntity>> {
    override suspend fun emit(value: List<ChapterEntity>) {
        // Only when no chapter URL is known yet, resolve it from the list by currentChapterId; a
        // missing entry or null webUrl leaves it unset.
        if (!isValid(model.currentChapterUrl)) {
            value.firstOrNull { it.id == model.currentChapterId }
                ?.webUrl?.let { url ->
                    model.currentChapterUrl = url
                    model.fetchAndProcessChapterDetail()
                }
        }
        // The cache is updated before passing the list downstream.
        model.cachedChapters = value
        downstream.emit(value)
    }
}
