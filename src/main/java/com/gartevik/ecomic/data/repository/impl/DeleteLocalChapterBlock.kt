/*
 * Deletes a downloaded chapter's record, then its image files, then its image records.
 */
package com.gartevik.ecomic.data.repository.impl

import java.io.File

internal suspend fun ChapterRepositoryImpl.deleteLocalChapterBlock(comicId: Long, chapterId: Long) {
    downloadChapterDao.deleteChapter(comicId, chapterId)
    // Files are removed first, while their stored paths can still be read.
    downloadImageDao.getImagesLocal(comicId, chapterId).forEach { cachedImage ->
        File(cachedImage.pathLocal).delete()
    }
    downloadImageDao.deleteImages(comicId, chapterId)
}
