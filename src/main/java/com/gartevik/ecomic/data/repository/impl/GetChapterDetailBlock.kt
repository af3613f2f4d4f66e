/*
 * Loads one chapter's detail from local storage when offline mode is set or no network is
 * connected, and from the network otherwise, where saving is optional. It may record reading
 * history, then passes the possibly null result through lock handling.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.network.NetworkMonitorManager

import timber.log.Timber

internal suspend fun ChapterRepositoryImpl.getChapterDetailBlock(
    comicId: Long,
    offlineMode: Boolean,
    comicSource: String,
    chapterId: Long,
    chapterUrl: String,
    shouldSaveToDb: Boolean,
    shouldUpdateHistory: Boolean
): ChapterDetailEntity? {
    // An id of -1 returns null without any lookup.
    if (comicId == -1L) {
        Timber.d("getChapterDetail() storyId = $comicId")
        return null
    }
    val chapterDetailEntity =
        if (!NetworkMonitorManager.isNetworkConnected() || offlineMode) {
            fetchOfflineChapterDetail(comicId, chapterId, chapterUrl, comicSource)
        } else {
            fetchOnlineChapterDetail(comicId, comicSource, chapterId, chapterUrl, shouldSaveToDb)
        }
    chapterDetailEntity?.let {
        if (shouldUpdateHistory) {
            // History uses the ids from the fetched detail, not the arguments.
            updateHistoryReading(it.storyId, it.id)
        }
    }
    return handleLockChapterDetail(chapterDetailEntity)
}
