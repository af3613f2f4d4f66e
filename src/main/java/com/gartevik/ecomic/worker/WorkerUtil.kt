/*
 * Queues chapter downloads as one-time WorkManager jobs, one unique job per comic id.
 */
package com.gartevik.ecomic.worker

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager

object WorkerUtil {

    /**
     * Must be assigned before downloadChapters is called, or the lateinit access throws.
     */
    lateinit var workManager: WorkManager

    fun downloadChapters(
        comicId: Long,
    ) {
        // Asks for expedited running but falls back to normal work when out of quota, and waits
        // for a network connection even when storage is low.
        val request = OneTimeWorkRequestBuilder<DownloadChaptersWorker>()
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST).setInputData(
                Data.Builder().put("comicId", comicId).build(),
            ).setConstraints(
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresStorageNotLow(false).build(),
            ).build()

        // With KEEP, calling again for comic 42 while its job is pending or running adds no second
        // job.
        workManager.enqueueUniqueWork(
            comicId.toString(),
            ExistingWorkPolicy.KEEP,
            request,
        )
    }
}
