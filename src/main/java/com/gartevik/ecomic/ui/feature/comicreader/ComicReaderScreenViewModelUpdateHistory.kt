/*
 * Saves chapter reading progress through the view model's reading repository, using page position
 * out of image count for comics and scroll offset for novels.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import com.gartevik.ecomic.model.entities.ChapterDetailEntity

import kotlin.math.abs

import timber.log.Timber

internal suspend fun updateHistory(model: ComicReaderScreenViewModel, entity: ChapterDetailEntity) {
    val currentStep = if (model.isComic()) model.positionHistory else model.scrollOffset
    val totalSteps = if (model.isComic()) entity.images.size else model.scrollOffset

    // Skip unchanged comic pages and novel scrolls shorter than 200
    if ((model.isComic() && model.previousIndex == currentStep) || (model.isNovel() && abs(currentStep - model.previousIndex) < 200)) {
        return
    }

    // Stored before writing so the next call compares against it, e.g. a novel at 1000 then 1150
    // skips, while 1250 saves.
    model.previousIndex = currentStep

    Timber.d("updateHistory: ${entity.id} - positionHistory: ${model.positionHistory}")
    model.comic?.let { model.readingRepository.updateProgressHistory(entity.id, currentStep, totalSteps, it) }
}
