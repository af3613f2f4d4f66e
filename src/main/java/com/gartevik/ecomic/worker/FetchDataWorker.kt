/*
 * Runs a background refresh as a coroutine worker: it reloads sources (passing true) and configs
 * through AppConfig, syncs the user repository with a null argument, then clears download trash,
 * in that order. Any exception is logged and the run ends as a failure.
 */
package com.gartevik.ecomic.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.gartevik.ecomic.data.repository.DownloadRepository
import com.gartevik.ecomic.data.repository.UserRepository
import com.gartevik.ecomic.network.AppConfig
import com.gartevik.ecomic.notifications.backgroundWorkNotification
import timber.log.Timber

class FetchDataWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val userRepository: UserRepository,
    private val downloadRepository: DownloadRepository,
    private val config: AppConfig,
) : CoroutineWorker(context, workerParams) {

    override suspend fun getForegroundInfo(): ForegroundInfo {
        return ForegroundInfo(1, context.backgroundWorkNotification())
    }

    override suspend fun doWork(): Result {
        try {
            Timber.d("FetchDataWorker start")
            config.getSources(true)
            config.fetchConfigs()
            userRepository.sync(null)
            downloadRepository.clearTrash()
            return Result.success()
        } catch (err: Exception) {
            Timber.e(err)
            return Result.failure()
        }
    }


    companion object {

    }
}
