/*
 * Resumes a comic's listed download sessions by setting each back to WAITING; unlike the pause
 * path, it touches no WorkManager job.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.DownloadStatus
import timber.log.Timber

internal suspend fun startDownloadBlock(
    impl: DownloadRepositoryImpl,
    comicId: Long,
    sessions: List<Long>
) {
    Timber.d("startDownload start sessions.size = ${sessions.size}")
    sessions.forEach { session ->
        impl.downloadChapterDao.updateStatus(comicId, session, DownloadStatus.WAITING)
    }
    Timber.d("startDownload end")
}
