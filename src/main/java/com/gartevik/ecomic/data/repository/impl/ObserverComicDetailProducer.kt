package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.common.isValid
import com.gartevik.ecomic.common.needSync
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.entities.handleLockChapters
import com.gartevik.ecomic.network.NetworkMonitorManager
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.drop
import timber.log.Timber

/**
 * Sends local detail first, then merged server detail, then later database changes; a null
 * emission means the id or source was unusable.
 */
private suspend fun ProducerScope<ComicDetailEntity?>.observerComicDetail(comicId: Long, comicSource: String, comicRepositoryImpl: ComicRepositoryImpl, webUrl: String) {
    if (comicId == -1L || !isValid(comicSource)) {
        send(null)
        Timber.d("observerComicDetail() comicId = -1")
        return
    }

    val (localComic, localChapters) = comicRepositoryImpl.getLocalComicDetail(comicId, comicSource)
    send(localComic)

    // Server fetch is skipped when offline, or when local chapters exist and needSync says the
    // last sync is recent enough.
    val isSkipUpdateFromServer = !NetworkMonitorManager.isNetworkConnected() ||
            (localComic?.chapters?.isNotEmpty() == true &&
                    !needSync(localComic.syncLast)
                    )
    if (!isSkipUpdateFromServer) {
        // A failed server call is swallowed so observers keep the local result and still get
        // database updates.
        runCatching {
            val serverData = comicRepositoryImpl.getComicDetailFromServer(comicSource, comicId, webUrl, localChapters.size)
            val serverChapters = serverData.chapters
            val isPremiumPlan = comicRepositoryImpl.isPremiumPlan()
            // Local chapters come first, so distinctBy keeps the local copy when an id appears in
            // both lists.
            val allChapters = (localChapters + handleLockChapters(serverChapters, isPremiumPlan)).distinctBy { it.id }
                .sortedWith(ChapterDescendingComparator())
            send(serverData.copy(chapters = allChapters))
        }
    }

    // The first emission matches what was already sent above, so skip it
    comicRepositoryImpl.comicDetailDao.observerComicDetail(comicId, comicSource)
        .drop(1)
        .collect(ObserverComicDetailCollector(comicRepositoryImpl, this))
}
