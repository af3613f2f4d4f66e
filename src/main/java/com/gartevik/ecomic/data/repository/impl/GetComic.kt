package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ComicEntity

/**
 * Returns null when no comic matches this source and id.
 */
internal suspend fun ComicRepositoryImpl.getComic(
    comicSource: String,
    comicId: Long
): ComicEntity? = comicDao.getComic(comicSource, comicId)
