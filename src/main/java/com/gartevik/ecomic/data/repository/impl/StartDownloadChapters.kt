/*
 * Downloads the queued chapters of one comic, but only when the network monitor reports a
 * connection. It reads that comic's queue from the repository's download chapter DAO and routes
 * each entry by its source. Novel sources go to downloadNovelChapter, and other sources go to
 * downloadComicChapters, which also receives the Android context. Both calls get the comic id,
 * chapter id, web URL, source and the queue entry's session.
 */
package com.gartevik.ecomic.data.repository.impl

import android.content.Context
import com.gartevik.ecomic.model.isNovel
import com.gartevik.ecomic.network.NetworkMonitorManager
import kotlinx.coroutines.supervisorScope
import timber.log.Timber

internal class StartDownloadChapters(
    private val impl: DownloadRepositoryImpl,
    private val comicId: Long,
    private val context: Context,
) {
    suspend operator fun invoke() {
        // When offline it returns before reading the queue, so no entry is touched.
        if (!NetworkMonitorManager.isNetworkConnected()) {
            Timber.d("startDownloadChapters() isOnline = false")
            return
        }
        // If the download calls start child coroutines in this scope, one failing child does not
        // cancel the others, and invoke returns only after all children finish.
        supervisorScope {
            val downloadChapters = impl.downloadChapterDao.getDownloadQueueChapters(comicId)
            downloadChapters.forEach { downloadChapterRelation ->
                val chapter = downloadChapterRelation.chapter
                val downloadChapter = downloadChapterRelation.downloadRef
                val comicSource = chapter.comicSource
                val isNovel = comicSource.isNovel()
                val queueChapterId = chapter.id
                val webUrl = chapter.webUrl
                val session = downloadChapter.session
                if (isNovel) {
                    impl.downloadNovelChapter(
                        comicId,
                        queueChapterId,
                        webUrl,
                        comicSource,
                        session
                    )
                } else {
                    impl.downloadComicChapters(
                        comicId,
                        queueChapterId,
                        comicSource,
                        webUrl,
                        session,
                        context
                    )
                }
            }
        }
    }
}
