/*
 * Gets comic suggestions from the repository after a call to config.getSources. If there are any,
 * one is posted through the base class; an empty list is still a success, and any exception fails
 * the run.
 */
package com.gartevik.ecomic.worker

import android.content.Context
import androidx.work.WorkerParameters
import com.gartevik.ecomic.data.repository.ComicRepository
import com.gartevik.ecomic.network.AppConfig
import timber.log.Timber

class ComicSuggestionWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val config: AppConfig,
    private val comicRepository: ComicRepository,
) : BaseSuggestionWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        try {
            Timber.d("ComicSuggestionWorker start")
            // The returned value is discarded; the call only has to finish before suggestions are
            // generated.
            config.getSources(true)
            val suggestions = comicRepository.generateSuggestions()
            if (suggestions.isEmpty()) {
                Timber.d("ComicSuggestionWorker suggestions is empty")
                return Result.success()
            }
            // With a fixed id of 10, each new comic suggestion replaces the one already shown.
            showRandomSuggestion(10, suggestions)
            return Result.success()
        } catch (err: Exception) {
            Timber.e(err)
            // Result.failure ends this run without the retry that Result.retry would schedule.
            return Result.failure()
        }
    }
}
