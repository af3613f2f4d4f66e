/*
 * Each branch passes koin.get() for every constructor dependency, and Koin infers the type to
 * resolve from the parameter's position. Reordering a worker's constructor parameters therefore
 * changes what each call resolves.
 */
package com.gartevik.ecomic.worker

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.gartevik.ecomic.model.RepositoryType
import org.koin.core.Koin
import org.koin.core.qualifier.named

/**
 * Builds the app's workers by class name with their dependencies from Koin; an unknown name gives
 * null, so WorkManager falls back to its default factory.
 */
class EComicWorkFactory(private val koin: Koin) : WorkerFactory() {

    /**
     * WorkManager passes the fully qualified class name stored with the work request. Renaming or
     * moving a worker class changes that name, and work enqueued under the old name falls through
     * to null.
     */
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when (workerClassName) {
        FetchDataWorker::class.java.name ->
            FetchDataWorker(appContext, workerParameters, koin.get(), koin.get(), koin.get())

        FetchComicBookmarkWorker::class.java.name ->
            FetchComicBookmarkWorker(appContext, workerParameters, koin.get(), koin.get(), koin.get())

        // The RepositoryType.COMIC qualifier selects the comic repository; an unqualified get
        // would not tell the two repository bindings apart.
        ComicSuggestionWorker::class.java.name ->
            ComicSuggestionWorker(appContext, workerParameters, koin.get(), koin.get(named(RepositoryType.COMIC)))

        // Same shape as the comic branch, but qualified with RepositoryType.NOVEL.
        NovelSuggestionWorker::class.java.name ->
            NovelSuggestionWorker(appContext, workerParameters, koin.get(), koin.get(named(RepositoryType.NOVEL)))

        DownloadChaptersWorker::class.java.name ->
            DownloadChaptersWorker(appContext, workerParameters, koin.get())

        else -> null
    }
}
