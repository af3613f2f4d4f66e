package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.GenreEntity

/**
 * Loads genre by [key]
 * @return [GenreEntity] or null if genre with this [key] does not exists
 */
suspend fun ComicRepositoryImpl.getGenre(key: String, comicSource: String) : GenreEntity? {
    return genreDao.getGenre(key, comicSource)
}
