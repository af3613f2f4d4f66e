// Stand-in for the comic site that MangaFireParser (source MANGAFIRE) scrapes: HTML pages and AJAX
// JSON in the shape its selectors read, made from the comics of catalog.json. Paths: /filter
// (genre list and results: keyword, genre[] with "-" to exclude, status[], sort, page),
// /manga/{key}.{id} (story), /ajax/read/{id}/chapter/en and /ajax/manga/{id}/chapter/en (chapter
// lists, newest first), /ajax/read/chapter/{chapter id} (images). Pages carry a <base href> so
// relative image addresses resolve.
package com.gartevik.stubs

import com.gartevik.stubs.Catalog.Companion.page
import com.gartevik.stubs.StubServer.Companion.esc
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MangaFireStub(
    private val catalog: Catalog = Catalog.load(),
    private val pageSize: Int = 20,
) : StubServer() {

    private val comics get() = catalog.stories.filter { it.storyType == Catalog.COMIC }

    override fun handle(call: Call): Reply {
        if (call.method != "GET") return Reply.text(405, "GET only")
        val s = call.segments()
        return when {
            s == listOf("filter") -> filterPage(call)
            s.size == 2 && s[0] == "manga" -> storyPage(comic(s[1].substringAfterLast('.')))
            s.size == 5 && s[0] == "ajax" && s[2] != "chapter" && s[3] == "chapter" -> when (s[1]) {
                "read" -> chapterLinks(comic(s[2]))
                "manga" -> chapterItems(comic(s[2]))
                else -> null
            }
            s.size == 4 && s[0] == "ajax" && s[1] == "read" && s[2] == "chapter" -> images(s[3].toLongOrNull())
            else -> null
        } ?: Reply.html(page("404", "<p>Not found</p>"), 404)
    }

    /** Site id of a comic: "x" and its catalog id. */
    private fun siteId(story: Catalog.Story) = "x${story.id}"

    private fun comic(siteId: String) = comics.firstOrNull { siteId(it) == siteId }

    private fun storyUrl(story: Catalog.Story) = "/manga/${story.key}.${siteId(story)}"

    private fun page(title: String, body: String) =
        """<!DOCTYPE html><html lang="en"><head><meta charset="utf-8"><base href="$baseUrl/"><title>${esc(title)}</title></head>""" +
            """<body><main>$body</main></body></html>"""

    private fun statusName(status: String) = when (status) {
        "COMPLETED" -> "completed"
        "PAUSED" -> "on_hiatus"
        "ABANDONED" -> "discontinued"
        else -> "releasing"
    }

    private fun filterPage(call: Call): Reply {
        val keyword = call.param("keyword")
        val genres = call.params("genre[]")
        val excluded = genres.filter { it.startsWith("-") }.map { it.removePrefix("-") }
        val included = genres.filter { !it.startsWith("-") }
        val states = call.params("status[]").filter { it.isNotEmpty() }
        val keys = { story: Catalog.Story -> catalog.genresOf(story).map { it.key } }
        val found = comics.filter { story ->
            (keyword == null || Catalog.matches(story, keyword)) &&
                keys(story).containsAll(included) && keys(story).none { it in excluded } &&
                (states.isEmpty() || statusName(story.status) in states)
        }
        val sorted = when (call.param("sort")) {
            "most_viewed" -> found.sortedByDescending { it.views }
            "scores" -> found.sortedByDescending { it.follows }
            "release_date" -> found.sortedByDescending { it.createTime }
            else -> found.sortedByDescending { it.latestChapterTime }
        }
        val used = catalog.genres.filter { g -> comics.any { g.id in it.genreIds } }
        val genreList = used.joinToString("", """<ul class="genres">""", "</ul>") {
            """<li><input type="checkbox" id="genre-${it.key}" name="genre[]" value="${it.key}"><label for="genre-${it.key}">${esc(it.name)}</label></li>"""
        }
        val units = sorted.page(call.param("page")?.toIntOrNull() ?: 1, pageSize).joinToString("") { story ->
            """<div class="unit item-${story.id}"><div class="inner">""" +
                """<a href="${storyUrl(story)}" class="poster"><div><img src="images/${story.cover}" alt="${esc(story.title)}"></div></a>""" +
                """<div class="info"><a href="${storyUrl(story)}">${esc(story.title)}</a></div></div></div>"""
        }
        return Reply.html(page("Filter", """<form id="filters">$genreList</form><div class="original card-lg">$units</div>"""))
    }

    private fun storyPage(story: Catalog.Story?): Reply? {
        story ?: return null
        val genres = catalog.genresOf(story).joinToString(", ") { """<a href="/genre/${it.key}">${esc(it.name)}</a>""" }
        val body = """<div class="manga-detail"><div class="container"><aside class="content">""" +
            """<div class="poster"><div><img src="images/${story.cover}" alt="${esc(story.title)}"></div></div>""" +
            """<div class="info"><p>${statusName(story.status).replaceFirstChar { it.uppercase() }}</p>""" +
            """<h1>${esc(story.title)}</h1><h6>${esc(story.altTitles)}</h6></div></aside>""" +
            """<aside class="sidebar"><div class="meta">""" +
            """<div><span>Author:</span> <span><a href="/author/${Catalog.slug(story.author)}">${esc(story.author)}</a></span></div>""" +
            """<div><span>Genres:</span> <span>$genres</span></div></div></aside></div></div>""" +
            """<div id="synopsis"><div class="modal-content">${story.description}</div></div>"""
        return Reply.html(page(story.title, body))
    }

    private fun newestFirst(story: Catalog.Story) = story.chapters.indices.reversed().map { it to story.chapters[it] }

    private fun ajax(result: Any): Reply = Reply.json(JsonObject().apply {
        addProperty("status", 200)
        when (result) {
            is String -> addProperty("result", result)
            is JsonObject -> add("result", result)
        }
    }.toString())

    /** The reader's list: data-id and data-number of each chapter. */
    private fun chapterLinks(story: Catalog.Story?): Reply? {
        story ?: return null
        val html = newestFirst(story).joinToString("", "<ul>", "</ul>") { (i, chapter) ->
            """<li><a href="/read/${story.key}.${siteId(story)}/en/chapter-${i + 1}" data-number="${i + 1}" data-id="${chapter.id}" title="${esc(chapter.title)}">${esc(chapter.title)}</a></li>"""
        }
        return ajax(JsonObject().apply { addProperty("html", html) })
    }

    /** The detail page's list: title and upload date of each chapter, in the same order. */
    private fun chapterItems(story: Catalog.Story?): Reply? {
        story ?: return null
        val date = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)
        val html = newestFirst(story).joinToString("", "<ul>", "</ul>") { (i, chapter) ->
            val name = chapter.title.substringAfter(':', "").trim()
            """<li class="item" data-number="${i + 1}"><a href="/read/${story.key}.${siteId(story)}/en/chapter-${i + 1}" title="Chap ${i + 1}">""" +
                """<span>Chapter ${i + 1}: ${esc(name)}</span><span>${date.format(Date(chapter.createTime))}</span></a></li>"""
        }
        return ajax(html)
    }

    /** Images as [url, width, offset]; offset 0 means the image is not scrambled. */
    private fun images(chapterId: Long?): Reply? {
        val chapter = comics.flatMap { it.chapters }.firstOrNull { it.id == chapterId } ?: return null
        val images = JsonArray()
        chapter.images.orEmpty().forEach { name ->
            images.add(JsonArray().apply { add("$baseUrl/images/$name"); add(240); add(0) })
        }
        return ajax(JsonObject().apply { add("images", images) })
    }
}
