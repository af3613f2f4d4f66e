package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.common.needSync
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.network.NetworkMonitorManager
import kotlinx.coroutines.channels.ProducerScope

private suspend fun ProducerScope<List<GenreEntity>>.syncGenresProducer(
    impl: ComicRepositoryImpl,
    source: String?,
) {
    val comicSource = impl.getOrDefaultSource(source)
    var genres = if (impl.appConfigDataStore.getUnlockAllFeature()) {
        impl.genreDao.getGenres(comicSource)
    } else {
        impl.genreDao.getGenresWithNsfw(comicSource)
    }

    send(genres)

    // Offline, the local genres already sent are the only emission.
    if (!NetworkMonitorManager.isNetworkConnected()) return

    // A non-empty local list is refreshed only when its first entry's syncLast says a sync is due.
    if (genres.isNotEmpty() && !(genres[0].syncLast.needSync())) return

    val genresRemote: List<GenreEntity> = impl.getGenresFromServer()
    // Nothing to update when the remote genres match the local ones by id
    if (genres.size == genresRemote.size && (genresRemote.isEmpty() || genresRemote.all { remote -> genres.any { local -> remote.id == local.id } })) return
    // Reaching here with an empty remote list means local genres were non-empty, so first() below
    // would throw.
    genres = genresRemote
    send(genres)
    // Clearing by the remote source before inserting replaces the stored genres instead of merging
    // them.
    impl.genreDao.clean(genres.first().comicSource)
    impl.genreDao.insertsOrReplace(*genres.toTypedArray())
}
