package com.gartevik.ecomic.network.parser

import com.gartevik.ecomic.model.entities.ChapterEntity
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun MangaDexParser.fetchChapters(comicUrl: String, comicId: Long): List<ChapterEntity> {
    return coroutineScope {
        // Only the text after the last slash is kept, so a trailing slash gives an empty id.
        val uuid = comicUrl.substringAfterLast("/")
        val chapterList = async {
            loadChapters(uuid)
        }
        // Awaiting directly makes the async equivalent to a sequential call.
        mapChapters(comicId, chapterList.await())
    }
}
