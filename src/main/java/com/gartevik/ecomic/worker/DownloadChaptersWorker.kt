/*
 * Downloads the chapters of one comic, whose id comes from the input data. When WorkManager runs
 * it in the foreground, it gets its notification from getForegroundInfo. A missing id or any
 * exception from the repository ends the run as a failure.
 */
package com.gartevik.ecomic.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.gartevik.ecomic.data.repository.DownloadRepository
import com.gartevik.ecomic.notifications.backgroundWorkNotification
import timber.log.Timber

/**
 * Downloads the queued chapters of the comic named by the "comicId" input (see WorkerUtil).
 */
class DownloadChaptersWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val downloadRepository: DownloadRepository,
) : CoroutineWorker(context, workerParams) {

    override suspend fun getForegroundInfo(): ForegroundInfo {
        // The foreground notification always uses id 2, so it replaces itself rather than
        // stacking.
        return ForegroundInfo(2, context.backgroundWorkNotification())
    }

    override suspend fun doWork(): Result {
        val comicId = inputData.getLong("comicId", -1L)
        // A missing "comicId" key yields the default -1L, which stops the run before the
        // repository is touched.
        if (comicId == -1L) return Result.failure()
        return try {
            Timber.d("DownloadChaptersWorker start comicId = $comicId")
            // The whole download is awaited inside the try, so an exception at any point fails the
            // run.
            downloadRepository.startDownloadChapters(context, comicId)
            Result.success()
        } catch (err: Exception) {
            Timber.e(err)
            Result.failure()
        }
    }
}
