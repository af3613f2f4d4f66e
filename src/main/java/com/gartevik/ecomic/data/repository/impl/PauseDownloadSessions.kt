/*
 * Pauses a comic's download by cancelling its unique WorkManager job, named by the comic id as a
 * string, then marking each listed session PAUSE.
 */
package com.gartevik.ecomic.data.repository.impl

import androidx.work.WorkManager
import com.gartevik.ecomic.model.DownloadStatus
import timber.log.Timber

internal suspend fun DownloadRepositoryImpl.pauseDownloadBlock(
    comicId: Long,
    sessions: List<Long>
) {
    Timber.d("pauseDownload() cancelUniqueWork = $comicId")
    WorkManager.getInstance(context).cancelUniqueWork(comicId.toString())
    Timber.d("pauseDownload sessions.size = ${sessions.size}")
    // An empty session list only cancels the work.
    sessions.forEach { session ->
        downloadChapterDao.updateStatus(comicId, session, DownloadStatus.PAUSE)
    }
    Timber.d("pauseDownload end")
}
