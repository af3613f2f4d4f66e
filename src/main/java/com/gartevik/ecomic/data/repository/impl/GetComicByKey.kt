package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ComicEntity

/**
 * Note the key comes before the source here, unlike getComic.
 */
internal suspend fun ComicRepositoryImpl.getComicByKey(
    comicKey: String,
    comicSource: String
): ComicEntity? = comicDao.getComicByKey(comicKey, comicSource)
