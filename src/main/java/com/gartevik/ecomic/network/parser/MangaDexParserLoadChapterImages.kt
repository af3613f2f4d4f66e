package com.gartevik.ecomic.network.parser

import com.gartevik.ecomic.model.entities.ImageEntity
import com.gartevik.ecomic.network.utils.parseJson
import io.ktor.http.ContentType

internal suspend fun MangaDexParser.loadChapterImages(comicId: Long, chapterId: Long, chapterUrl: String): List<ImageEntity> {
    val domain = domain()
    // The chapter url is used as the path segment, so it must already be the bare chapter
    // identifier.
    val chapterImagesUrl = "https://api.$domain/at-home/server/${chapterUrl}?forcePort443=false"
    val chapterImagesResponse = getRequest(ContentType.Application.Json, chapterImagesUrl, getBaseHeaders())?.getOrThrow()?.let(::parseJson)?.getJSONObject("chapter")
    return if (chapterImagesResponse != null) {
        // Every image url is built as uploads host, "/data/", hash, then the file name from
        // "data".
        val hash = chapterImagesResponse.getString("hash")
        val imagesUrl = "https://uploads.$domain/data/$hash/"
        val list = chapterImagesResponse.getJSONArray("data")
        val length = list.length()
        // Index follows array order, so page order matches the server's listing.
        MutableList(length) { i ->
            ImageEntity(
                index = i,
                comicId = comicId,
                chapterId = chapterId,
                imageUrl = imagesUrl + list.getString(i),
                source = domain,
            )
        }
    } else {
        // A missing response yields no pages rather than an error; request failures still throw
        // through getOrThrow.
        emptyList()
    }
}
