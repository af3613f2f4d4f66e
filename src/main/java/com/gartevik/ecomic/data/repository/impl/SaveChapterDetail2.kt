/*
 * Stores one chapter detail through chapterDetailDao by insert-or-replace.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ChapterDetailEntity

internal suspend fun ChapterRepositoryImpl.saveChapterDetail2(chapterDetail: ChapterDetailEntity) {
    chapterDetailDao.insertsOrReplace(chapterDetail)
}
