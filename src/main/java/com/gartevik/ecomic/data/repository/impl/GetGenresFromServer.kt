package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.common.exceptions.NoInternetException
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.network.NetworkMonitorManager

suspend fun ComicRepositoryImpl.getGenresFromServer(): List<GenreEntity> {
    if (!NetworkMonitorManager.isNetworkConnected) {
        throw NoInternetException()
    }
    // Passing null resolves to the default source, so genres always come from it.
    val parser = comicParser(getOrDefaultSource(null))
    val result = parser.getGenres()
    // An empty response skips the write and leaves stored genres unchanged.
    if (result.isNotEmpty()) {
        genreDao.insertsOrReplace(*result.toTypedArray())
    }
    return result
}
