package com.gartevik.ecomic.model.remote

import com.gartevik.ecomic.model.entities.ComicEntity
import kotlinx.serialization.Serializable

/**
 * The short form of a comic that the backend keeps beside a user's readings and histories.
 */
@Serializable
data class ComicUserDto(
    val id: String,
    val key: String,
    val title: String,
    val cover: String,
    val comicSource: String,
    val webUrl: String
) {
    companion object {
        /**
         * The id travels as decimal text. toLiteComic reads it back (42 -> "42" -> 42), and any
         * non-numeric id becomes -1.
         */
        fun fromComicEntity(comic: ComicEntity) = ComicUserDto(
            id = comic.id.toString(),
            key = comic.key,
            title = comic.title,
            cover = comic.cover,
            comicSource = comic.comicSource,
            webUrl = comic.webUrl
        )
    }
}

/**
 * Only the fields the backend keeps are set; the rest keep ComicEntity's defaults.
 */
fun toLiteComic(comic: ComicUserDto) = ComicEntity(
    id = comic.id.toLongOrNull() ?: -1,
    key = comic.key,
    title = comic.title,
    cover = comic.cover,
    comicSource = comic.comicSource,
    webUrl = comic.webUrl
)
