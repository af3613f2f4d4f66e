package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ComicEntity

/**
 * Inserts the comic, replacing any existing row per insertsOrReplace.
 */
internal suspend fun ComicRepositoryImpl.saveComicToDbBlock(comic: ComicEntity) {
    comicDao.insertsOrReplace(comic)
}
