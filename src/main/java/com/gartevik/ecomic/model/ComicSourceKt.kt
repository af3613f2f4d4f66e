package com.gartevik.ecomic.model

val DEFAULT_COMIC_SOURCE = ComicSource.NETTRUYEN
val DEFAULT_NOVEL_SOURCE = ComicSource.NOVELVN
/**
 * An unknown string becomes NOVELVN here, so it counts as a novel; likewise isComic below treats
 * unknown strings as comics.
 */
fun String.isNovel(): Boolean = ComicSource.parse(this, true).isNovel
fun String.isComic(): Boolean = ComicSource.parse(this, false).isComic
/**
 * Returns the source unchanged if it exactly matches an enum name, including "ALL"; anything else
 * becomes the default name for the given kind.
 */
fun String?.orDefaultSource(
    isComic: Boolean
): String {
    val source = this
    if (source == null) return if (isComic) DEFAULT_COMIC_SOURCE.name else DEFAULT_NOVEL_SOURCE.name
    if (source == "Unknown") return if (isComic) DEFAULT_COMIC_SOURCE.name else DEFAULT_NOVEL_SOURCE.name
    if (ComicSource.entries.any { it.name == source }) return source
    return if (isComic) DEFAULT_COMIC_SOURCE.name else DEFAULT_NOVEL_SOURCE.name
}

/**
 * Keeps any non-empty source as it is, unlike orDefaultSource; only null or "" becomes the default
 * name for the given kind.
 */
fun String?.orDefaultIfEmpty(isComic: Boolean): String =
    if (isNullOrEmpty()) (if (isComic) DEFAULT_COMIC_SOURCE.name else DEFAULT_NOVEL_SOURCE.name) else this
