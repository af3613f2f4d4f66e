package com.gartevik.ecomic.network.parser

import com.gartevik.ecomic.common.exceptions.InvalidDataException
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.entities.ChapterDetailEntity

internal suspend fun MangaDexParser.loadChapterDetail(chapterId: Long, comicId: Long, chapterUrl: String): ChapterDetailEntity {
    // Int.MIN_VALUE widened to Long is rejected as a chapter id; any other value, even negative,
    // passes.
    check(chapterId != Int.MIN_VALUE.toLong()) { throw InvalidDataException() }
    val chapterImages = getChapterImages(comicId, chapterId, chapterUrl)
    // Number and title stay null because only the image list is fetched here.
    return ChapterDetailEntity(
        id = chapterId,
        comicId = comicId,
        chapterNumber = null,
        chapterTitle = null,
        pageUrl = chapterUrl,
        source = ComicSource.MANGADEX.name,
        images = chapterImages,
    )
}
