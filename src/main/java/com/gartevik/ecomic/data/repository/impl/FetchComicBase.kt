package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.common.isValid
import com.gartevik.ecomic.model.entities.ComicDetailEntity

suspend fun ComicRepositoryImpl.fetchComicBase(snapshotComicSource: String): List<ComicDetailEntity> {
    val historyComics = historyDao.getAllHistoryDetail().map { it.comic }
    val bookmarkComics = readingDao.getBookmarks().map { it.comic }
    // Bookmarks come before history, so a comic in both appears twice in the result; nothing here
    // removes duplicates.
    val comics = bookmarkComics + historyComics

    return comics.mapNotNull { comic ->
        if (comic == null) return@mapNotNull null
        comicDetailDao.getComicDetailAndChapters(
            comic.id,
            comic.comicSource
        )?.let {
            // Attaches the stored chapters to the cached detail; comics without a stored detail
            // are dropped.
            it.comicDetail.copy(chapters = it.chapters)
        }
    }.filter { it.webUrl.isValid() && it.comicSource == snapshotComicSource }
}
