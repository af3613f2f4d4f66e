package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.common.exceptions.NoInternetException
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.network.NetworkMonitorManager

@Throws(NoInternetException::class)
internal suspend fun ComicRepositoryImpl.getComicDetailFromServer(
    comicSource: String,
    comicId: Long,
    webUrl: String,
    localChapterCount: Int
): ComicDetailEntity {
    // Fails before parsing when offline, so callers must catch NoInternetException.
    if (!NetworkMonitorManager.isNetworkConnected()) {
        throw NoInternetException()
    }
    val comicParser = comicParser(comicSource)
    val comicDetail = comicParser.getComicDetail(comicId, webUrl)
    // The fetched detail is written to the database before being returned.
    saveComicDetailToDb(comicDetail)
    return comicDetail
}
