package com.gartevik.ecomic.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.gartevik.ecomic.data.repository.ChapterRepository
import com.gartevik.ecomic.data.repository.ReadingRepository
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.network.parser.ParserFactory
import timber.log.Timber

/**
 * Looks for new chapters of the followed comics: each one found is stored as the comic's new
 * chapter (the Bookmarks badge) and announced by a notification that opens the comic.
 */
class FetchComicBookmarkWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val readingRepository: ReadingRepository,
    private val chapterRepository: ChapterRepository,
    private val parserFactory: ParserFactory,
) : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        try {
            Timber.d("FetchComicBookmarkWorker start")
            // An exception outside the runCatching, such as from the repositories, stops the loop
            // and fails the whole run.
            readingRepository.getBookmarks().forEachIndexed { index, bookmark ->
                val comic = bookmark.comic
                // A comic whose chapters were never stored has nothing to compare with.
                if (chapterRepository.getLatestChapterFromLocal(comic.id) == null) return@forEachIndexed
                // One failing source is logged and skipped; the other comics are still checked.
                val chapters = runCatching {
                    parserFactory.selectParser(ComicSource.parse(comic.comicSource))
                        .getChapters(comic.id, comic.webUrl)
                }.onFailure { Timber.e(it) }.getOrNull() ?: return@forEachIndexed
                // A chapter counts as new when no stored chapter matches its comic id, chapter id
                // and web URL.
                val newChapters = chapters
                    .filter { chapterRepository.getChapter(comic.id, it.id, it.webUrl) == null }
                    .sortedBy { it.createTime }
                if (newChapters.isEmpty()) return@forEachIndexed
                // Saved oldest first, so the newest one stays as the comic's new chapter.
                newChapters.forEach { chapterRepository.saveNewChapterFromBackground(it) }
                // Id 100 + index gives each followed comic its own notification within a run. The
                // same position in a later run replaces it, for example the third bookmark always
                // posts id 102.
                BaseSuggestionWorker.showComicNotification(
                    applicationContext,
                    100 + index,
                    comic.title,
                    newChapters.last().title,
                    comic.id,
                    comic.webUrl,
                    comic.comicSource
                )
            }
            // Success even if some sources failed, since those were only logged.
            return Result.success()
        } catch (err: Exception) {
            Timber.e(err)
            return Result.failure()
        }
    }
}
