/*
 * Manages offline chapter downloads. It exposes DAO-backed flows of queued chapters and downloaded
 * comics, and passes reads, queueing, starting and the per-chapter downloads to separate action
 * classes. Those classes receive this repository and use its internal DAOs, context and parser
 * factory. Most suspend entry points switch to the IO context through withIOContext. Cancel and
 * delete read each chapter's image rows, delete the local files, then delete the rows. clearTrash
 * compares the private "chapters" directory, laid out as comic-id folders holding chapter-id
 * folders, with the download table.
 */
package com.gartevik.ecomic.data.repository.impl

import android.content.Context
import android.content.ContextWrapper
import androidx.work.WorkManager
import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.data.repository.DownloadRepository
import com.gartevik.ecomic.database.ECDatabase
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.DownloadChapterEntity
import com.gartevik.ecomic.model.entities.DownloadImageEntity
import com.gartevik.ecomic.network.parser.ParserFactory
import kotlinx.coroutines.flow.Flow
import java.io.File

class DownloadRepositoryImpl (
    internal val context: Context,
    internal val parserFactory: ParserFactory,
    database: ECDatabase
): DownloadRepository {
    /**
     * The DAOs are internal so the action classes and blocks in this module can query them
     * directly through the repository.
     */
    internal val downloadChapterDao = database.downloadChapterDao()
    internal val downloadImageDao = database.downloadImageDao()
    internal val chapterDetailDao = database.chapterDetailDao()

    override fun observerAllDownloads(): Flow<List<DownloadChapterEntity>> = downloadChapterDao.observerAllDownload()

    override fun observerDownloadComics(): Flow<List<ComicEntity>> =
        ComicListMapFlow(downloadChapterDao.observerAllDownloadComics())

    override suspend fun getDownloadImages(comicId: Long, chapterId: Long): List<DownloadImageEntity> = withIOContext {
        GetDownloadImagesAction(this@DownloadRepositoryImpl, comicId, chapterId).run()
    }

    override suspend fun getProgressDownloadComic(comicId: Long): Float = withIOContext {
        GetProgressDownloadComicAction(this@DownloadRepositoryImpl, comicId).run()
    }

    override suspend fun setDownloadChapters(
        comicId: Long,
        comicUrl: String,
        comicSource: String,
        numberChapter: Int?,
        chapters: List<ChapterEntity>?,
        branch: String
    ) {
        withIOContext {
            setDownloadChaptersBlock(numberChapter, chapters, comicSource, comicId, comicUrl, branch)
        }
    }

    override suspend fun startDownload(comicId: Long, sessions: List<Long>) {
        withIOContext {
            startDownloadBlock(this@DownloadRepositoryImpl, comicId, sessions)
        }
    }

    override suspend fun pauseDownload(comicId: Long, sessions: List<Long>) {
        withIOContext {
            pauseDownloadBlock(comicId, sessions)
        }
    }

    override suspend fun cancelDownload(comicId: Long, sessions: List<Long>) {
        withIOContext {
            // The unique work name is only the comic id as a string. This stops the comic's worker
            // whatever sessions are passed, while rows of sessions not listed stay in the table.
            WorkManager.getInstance(context).cancelUniqueWork(comicId.toString())

            sessions.forEach { session ->
                val chapterFlows = downloadChapterDao.getDownloadQueueChapters(comicId = comicId, session = session)
                chapterFlows.forEach { chapterFlow ->
                    val chapter = chapterFlow.chapter
                    // Image rows are read before anything is deleted, because the file paths exist
                    // only in those rows.
                    val currentImages = downloadImageDao.getImages(comicId, chapter.id)
                    currentImages.forEach { image ->
                        if (image.pathLocal.isNotEmpty()) {
                            File(image.pathLocal).apply {
                                if (exists()) {
                                    delete()
                                }
                            }
                        }
                    }
                    downloadImageDao.deleteImages(comicId = comicId, chapterId = chapter.id)
                    // This call is given the session but no chapter id, so it removes the download
                    // rows of the whole session, not only this chapter.
                    downloadChapterDao.deleteDownload(comicId = comicId, session = session)
                }
            }
        }
    }

    override suspend fun delete(comicId: Long) {
        withIOContext {
            // Unlike cancelDownload, this covers every chapter of the comic across all sessions
            // and does not touch WorkManager.
            val chapterFlows = downloadChapterDao.getAllDownloadChaptersByComicId(comicId = comicId)
            chapterFlows.forEach { chapterFlow ->
                val chapter = chapterFlow.chapter
                val currentImages = downloadImageDao.getImages(comicId, chapter.id)
                currentImages.forEach { image ->
                    if (image.pathLocal.isNotEmpty()) {
                        File(image.pathLocal).apply {
                            if (exists()) {
                                delete()
                            }
                        }
                    }
                }
                downloadImageDao.deleteImages(comicId = comicId, chapterId = chapter.id)
                // With no session given, this removes all download rows of the comic.
                downloadChapterDao.deleteDownload(comicId = comicId)
            }
        }
    }

    // Removes comic and chapter folders that no longer belong to any download
    override suspend fun clearTrash() {
        // This method does not use withIOContext, so the DAO query and file deletion run on the
        // caller's dispatcher.
        val chapterFlows = downloadChapterDao.getAllDownloadChapters()
        val downloadChapters = mutableListOf<ChapterEntity>()
        chapterFlows.forEach { chapterFlow ->
            downloadChapters.add(chapterFlow.chapter)
        }
        val cw = ContextWrapper(context)
        val dir = cw.getDir("chapters", Context.MODE_PRIVATE)
        // If the directory cannot be listed, list() returns null and nothing is deleted. For
        // example, folder "42" is deleted whole when no download chapter has storyId 42.
        dir.list()?.forEach { path ->
            val comicIndex = downloadChapters.indexOfFirst { chapter ->
                chapter.storyId.toString() == path
            }
            if (comicIndex == -1) {
                File(dir, path).deleteRecursively()
            } else {
                // A chapter subfolder is kept when any download chapter has that id, even if its
                // storyId differs. For example, "7/15" survives if chapter 15 is queued under any
                // comic.
                File(dir, path).list()?.forEach { pathChild ->
                    val chapterIndex = downloadChapters.indexOfFirst { chapter ->
                        chapter.id.toString() == pathChild
                    }
                    if (chapterIndex == -1) {
                        File("${dir}/$path", pathChild).deleteRecursively()
                    }
                }
            }
        }
    }

    override suspend fun startDownloadChapters(context: Context, comicId: Long) {
        withIOContext {
            // The context passed by the caller is handed to the action instead of the repository's
            // own context, and the action is run by invoking it.
            StartDownloadChapters(this@DownloadRepositoryImpl, comicId, context)()
        }
    }

    /**
     * These helpers are for the action classes and do not switch dispatcher themselves, so they
     * run wherever the caller already is.
     */
    internal suspend fun downloadComicChapters(
        comicId: Long,
        chapterId: Long,
        comicSource: String,
        chapterUrl: String,
        session: Long,
        context: Context
    ) = DownloadComicChaptersAction(this, comicId, chapterId, comicSource, chapterUrl, session, context).run()

    internal suspend fun downloadNovelChapter(
        comicId: Long,
        chapterId: Long,
        chapterUrl: String,
        comicSource: String,
        session: Long
    ) = DownloadNovelChapterAction(this, comicId, chapterId, chapterUrl, comicSource, session).run()
}
