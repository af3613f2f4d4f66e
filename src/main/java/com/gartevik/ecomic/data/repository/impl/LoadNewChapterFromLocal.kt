package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ChapterEntity

internal suspend fun ChapterRepositoryImpl.loadNewChapterFromLocal(comicId: Long): ChapterEntity? {
    // Returns null when there is no unprocessed new chapter.
    val newChapter = unprocessedChapterDao.getNewChapter(comicId) ?: return null
    // Only id, comicId, title and timeUpdate are copied; other fields keep their defaults.
    return ChapterEntity(
        id = newChapter.id,
        comicId = newChapter.comicId,
        title = newChapter.title,
        timeUpdate = newChapter.timeUpdate
    ).handleLock(isPremiumPlan())
}
