/*
 * Streams genre lists for the repository's current source into a producer channel, restarting the
 * genre query whenever the configured source changes.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.model.entities.GenreEntity
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map

internal suspend fun ComicRepositoryImpl.observeGenres(
    buffer: ProducerScope<List<GenreEntity>>,
) {
    // collectLatest cancels the previous source's genre collection as soon as a new source is
    // emitted, so only the latest source feeds the channel.
    appConfigDataStore.observerSource(this.reposType == RepositoryType.COMIC)
        .map { source -> source.toString() }
        .collectLatest { source ->
            genreDao.observeGenresBySource(source).collect {
                // trySend does not suspend, and its result is not checked.
                buffer.trySend(it)
            }
        }
}
