// Stand-in data: the stories, chapters and genres that the local backend and source-site
// stand-ins serve, read from stubs/src/main/resources/stubs/catalog.json (images in stubs/images/).
// View and follow counts change in memory while a server runs; the file is never written.
package com.gartevik.stubs

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.text.Normalizer

class Catalog(
    val configs: JsonObject,
    val genres: List<Genre>,
    val stories: List<Story>,
) {
    class Genre(val id: Long, val key: String, val name: String, val isNsfw: Boolean)

    class Story(
        val id: Long,
        val storyType: Int,
        val key: String,
        val title: String,
        val altTitles: String,
        val author: String,
        val genreIds: List<Long>,
        val status: String,
        val description: String,
        @Volatile var views: Long,
        @Volatile var follows: Long,
        val isNsfw: Boolean,
        val createTime: Long,
        val cover: String,
        val chapters: List<Chapter>,
    ) {
        val latestChapter: Chapter? get() = chapters.lastOrNull()

        val latestChapterTime: Long get() = latestChapter?.createTime ?: -1L
    }

    /** A chapter of a comic has images, one of a novel has content (HTML). Chapters stand oldest first. */
    class Chapter(
        val id: Long,
        val title: String,
        val createTime: Long,
        val images: List<String>?,
        val content: String?,
    )

    fun story(id: Long): Story? = stories.firstOrNull { it.id == id }

    fun genre(id: Long): Genre? = genres.firstOrNull { it.id == id }

    fun genresOf(story: Story): List<Genre> = story.genreIds.mapNotNull { genre(it) }

    companion object {
        const val COMIC = 1
        const val NOVEL = 3

        fun load(resource: String = "/stubs/catalog.json"): Catalog {
            val text = Catalog::class.java.getResourceAsStream(resource)?.use { it.readBytes().decodeToString() }
                ?: throw IllegalStateException("$resource is not on the class path")
            return Gson().fromJson(text, Catalog::class.java)
        }

        /** Lower case without accents (đ as d), so "Chồng trước" and "chong truoc" match. */
        fun fold(text: String): String =
            Normalizer.normalize(text.replace('đ', 'd').replace('Đ', 'D'), Normalizer.Form.NFD)
                .replace(Regex("\\p{Mn}+"), "")
                .lowercase()

        fun matches(story: Story, keyword: String): Boolean {
            val key = fold(keyword.trim())
            return key.isNotEmpty() && listOf(story.title, story.altTitles, story.author).any { fold(it).contains(key) }
        }

        /** Lower-case words joined by dashes: "Chương 1: Rời núi" gives "chuong-1-roi-nui". */
        fun slug(text: String): String = fold(text).replace(Regex("[^a-z0-9]+"), "-").trim('-')

        /** Page [page] (from 1) of [size] items. */
        fun <T> List<T>.page(page: Int, size: Int): List<T> = drop((page.coerceAtLeast(1) - 1) * size).take(size)
    }
}
