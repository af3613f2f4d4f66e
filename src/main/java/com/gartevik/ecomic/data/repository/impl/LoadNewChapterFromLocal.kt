package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ChapterEntity
import kotlinx.coroutines.flow.first

internal suspend fun ChapterRepositoryImpl.loadNewChapterFromLocal(comicId: Long): ChapterEntity? {
    // Returns null when there is no unprocessed new chapter; the newest one of the comic is taken.
    val newChapter = unprocessedChapterDao.observerNewChapters().first()
        .firstOrNull { it.comicId == comicId } ?: return null
    // Only id, comicId, title and timeUpdate are copied; other fields keep their defaults.
    return ChapterEntity(
        id = newChapter.id,
        storyId = newChapter.comicId,
        title = newChapter.title,
        createTime = newChapter.timeUpdate
    ).handleLock(isPremiumPlan())
}
