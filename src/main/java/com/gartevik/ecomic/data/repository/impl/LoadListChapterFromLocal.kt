/*
 * Loads a comic's chapters from the local database in sort order, with lock state applied
 * according to whether the user has a premium plan.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.handleLockChapters

/**
 * Get list of chapter just from local
 * */
internal suspend fun ChapterRepositoryImpl.loadListChapterFromLocal(comicId: Long): List<ChapterEntity> {
    val listChapter = chapterDao.getChaptersSortByOrder(comicId)
    return listChapter.handleLockChapters(isPremiumPlan())
}
