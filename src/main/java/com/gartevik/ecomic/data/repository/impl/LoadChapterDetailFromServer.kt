/*
 * Fetches one chapter's detail through the parser for the given source and, for two sources, runs
 * an extra update on it. It can then save the detail and its images locally, and returns it after
 * lock handling. Being offline throws before any of this starts.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.common.exceptions.NoInternetException
import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.network.NetworkMonitorManager
import timber.log.Timber

/**
 * Load chapter detail from server.
 * Images are stored locally only when [shouldSaveToDb] is set.
 * */
internal suspend fun ChapterRepositoryImpl.loadChapterDetailFromServer(
    comicSource: String,
    comicId: Long,
    chapterId: Long,
    chapterUrl: String,
    shouldSaveToDb: Boolean
): ChapterDetailEntity? {
    // This check comes first, so no parser or database work begins while offline. Callers must
    // handle NoInternetException.
    if (!NetworkMonitorManager.isNetworkConnected()) {
        Timber.d("getChapterDetailFromServer() isOnline = false")
        throw NoInternetException()
    }

    val comicParser = comicParser(comicSource)
    var chapterDetail = comicParser.getChapterDetail(
        comicId = comicId,
        chapterId = chapterId,
        chapterUrl = chapterUrl
    )

    // MangaDex and MangaFire chapter details go through an extra update step
    if (comicSource == "MANGADEX" || comicSource == "MANGAFIRE") {
        // For these sources the updated result replaces the parsed detail, so the saving and
        // returning steps below both use the updated version.
        chapterDetail = withIOContext {
            handleChapterDetailUpdate(chapterDetail, false)
        }

    }

    if (shouldSaveToDb) {
        withIOContext {
            saveChapterDetail2(chapterDetail)
        }
        // An empty image list skips the DAO call entirely, so no zero-argument insert is made.
        if (chapterDetail.images.isNotEmpty()) {
            imageDao.insertsOrReplace(*chapterDetail.images.toTypedArray())
        }
    }

    // Lock handling is applied last, whether or not anything was saved.
    return handleLockChapterDetail(chapterDetail)
}
