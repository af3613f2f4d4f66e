/*
 * Clears the unprocessed chapter rows stored for one comic.
 */
package com.gartevik.ecomic.data.repository.impl

internal suspend fun ChapterRepositoryImpl.deleteOldAllChapterBlock(comicId: Long) {
    unprocessedChapterDao.deleteChapters(comicId)
}
