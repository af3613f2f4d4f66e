/*
 * Reads a comic's latest chapter by order from the local database with premium-plan lock handling,
 * or returns null when there is none.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ChapterEntity

internal suspend fun ChapterRepositoryImpl.loadLatestChapterFromLocal(comicId: Long): ChapterEntity? {
    return chapterDao.getLatestChapterSortByOrder(comicId)?.handleLock(isPremiumPlan())
}
