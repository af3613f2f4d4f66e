/*
 * Fetches a comic's chapter list from the network through the parser for the given source and
 * applies premium-based lock handling. Unlike the chapter-detail loader, it saves nothing locally.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.common.exceptions.NoInternetException
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.handleLockChapters
import com.gartevik.ecomic.network.NetworkMonitorManager

internal suspend fun ChapterRepositoryImpl.loadListChapterFromServer(
    comicSource: String,
    comicId: Long,
    comicUrl: String,
): List<ChapterEntity> {
    // Fails fast with NoInternetException before any parser is created.
    if (!NetworkMonitorManager.isNetworkConnected()) {
        throw NoInternetException()
    }

    val listChapter = comicParser(comicSource).getChapters(
        comicId = comicId,
        comicUrl = comicUrl
    )

    return listChapter.handleLockChapters(isPremiumPlan())
}
