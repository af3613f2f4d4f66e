/*
 * Lists comic and novel sources, each with a display name, an order and an official flag. Language
 * and content-kind flags come from fixed sets in the companion object. parse turns a stored
 * constant name back into a source, with a fallback.
 */
package com.gartevik.ecomic.model

/**
 * order restarts in each group. Official sources count from 0, with ALL at -1, and unofficial ones
 * count from 0 again, so NETTRUYEN and TRUYENFULL both have 0.
 */
enum class ComicSource(val fullName: String, val order: Int, val isOfficial: Boolean = true) {
    //Official
    ALL("ALL", -1),
    NETTRUYEN("ComicVN", 0),
    NOVELVN("NovelVN", 1),

    //Not official
    TRUYENFULL("TruyenHoan", 0, false), //Truyen novel, Vn
    MANGAGEKO("Mgeko", 1, false), //Manga Comic, Eng
    MANGAFIRE("MangaFire", 2, false), //Manga Comic, Eng
    MANGADEX("MangaDex", 3, false), //Manga Comic, Multi lang
    TRUYENF("TruyenFull", 4, false), //Truyen novel, Vn
    ;

    /**
     * ALL is in none of the sets, so every flag below is false for it.
     */
    val isVN: Boolean
        get() = vietnameseSources.contains(this)

    val isNovel: Boolean
        get() = novelSources.contains(this)

    val isComic: Boolean
        get() = comicSources.contains(this)

    val isEN: Boolean
        get() = englishSources.contains(this)

    val isMultiLanguage: Boolean
        get() = multiLanguageSources.contains(this)

    companion object {
        private val novelSources = setOf(NOVELVN, TRUYENFULL, TRUYENF)
        private val comicSources = setOf(NETTRUYEN, MANGAGEKO, MANGADEX, MANGAFIRE)
        private val vietnameseSources = setOf(NETTRUYEN, NOVELVN, TRUYENFULL, TRUYENF)
        private val englishSources = setOf(MANGAGEKO, MANGAFIRE)
        private val multiLanguageSources = setOf(MANGADEX)
        // Matches the constant name, case-sensitively, not fullName. Null, "Unknown" or any
        // unmatched name gives NOVELVN when isNovel is true, otherwise NETTRUYEN. For example,
        // parse("MANGADEX") is MANGADEX, and parse("ComicVN", true) is NOVELVN.
        fun parse(name: String?, isNovel: Boolean = false): ComicSource {
            name?.let {
                if (name == "Unknown") return@let
                // valueOf throws on an unknown name, and runCatching swallows it so control
                // reaches the fallback.
                runCatching {
                    return ComicSource.valueOf(name)
                }
            }
            return if (isNovel) NOVELVN else NETTRUYEN
        }
    }
}
