// Stand-in for the novel site that TruyenHoanParser (source TRUYENFULL) scrapes: HTML pages and the
// chapter-list JSON in the shape its selectors read, made from the novels of catalog.json.
// Paths: / (genre menu), /truyen-hot, /truyen-moi-cap-nhat, /truyen-full, /the-loai/{key}
// (each with /trang-{n}), /tim-kiem/?tukhoa=&page=, /{alias}.{id}/ (story), /api/chapters/{id},
// /{alias}/{chapter slug}.html (chapter).
package com.gartevik.stubs

import com.gartevik.stubs.Catalog.Companion.page
import com.gartevik.stubs.StubServer.Companion.esc
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TruyenHoanStub(
    private val catalog: Catalog = Catalog.load(),
    private val pageSize: Int = 20,
) : StubServer() {

    private val novels get() = catalog.stories.filter { it.storyType == Catalog.NOVEL }

    override fun handle(call: Call): Reply {
        if (call.method != "GET") return Reply.text(405, "GET only")
        val s = call.segments()
        val pageSegment = s.lastOrNull()?.takeIf { it.startsWith("trang-") }
        val page = pageSegment?.removePrefix("trang-")?.toIntOrNull() ?: 1
        val listPath = if (pageSegment != null) s.dropLast(1) else s
        return when {
            s.isEmpty() -> Reply.html(layout("Truyện", genreMenu() + list(novels.sortedByDescending { it.latestChapterTime }, 1)))
            listPath == listOf("truyen-hot") -> listPage("Truyện hot", novels.sortedByDescending { it.views }, page)
            listPath == listOf("truyen-moi-cap-nhat") -> listPage("Truyện mới cập nhật", novels.sortedByDescending { it.latestChapterTime }, page)
            listPath == listOf("truyen-full") ->
                listPage("Truyện full", novels.filter { it.status == "COMPLETED" }.sortedByDescending { it.latestChapterTime }, page)
            listPath.size == 2 && listPath[0] == "the-loai" -> {
                val genre = catalog.genres.firstOrNull { it.key == listPath[1] } ?: return notFound()
                listPage(genre.name, novels.filter { genre.id in it.genreIds }.sortedByDescending { it.latestChapterTime }, page)
            }
            s == listOf("tim-kiem") -> listPage(
                "Tìm kiếm",
                novels.filter { Catalog.matches(it, call.param("tukhoa").orEmpty()) },
                call.param("page")?.toIntOrNull() ?: 1,
            )
            s.size == 3 && s[0] == "api" && s[1] == "chapters" -> chapterList(s[2].toLongOrNull())
            s.size == 1 && s[0].contains('.') -> storyPage(s[0].substringAfterLast('.').toLongOrNull())
            s.size == 2 && s[1].endsWith(".html") -> chapterPage(s[0], s[1].removeSuffix(".html"))
            else -> notFound()
        }
    }

    private fun notFound() = Reply.html(layout("404", "<p>Không tìm thấy trang.</p>"), 404)

    private fun story(id: Long?) = novels.firstOrNull { it.id == id }

    private fun storyUrl(story: Catalog.Story) = "/${story.key}.${story.id}/"

    private fun chapterSlug(chapter: Catalog.Chapter) = Catalog.slug(chapter.title.substringBefore(':'))

    private fun chapterUrl(story: Catalog.Story, chapter: Catalog.Chapter) = "/${story.key}/${chapterSlug(chapter)}.html"

    private fun layout(title: String, body: String, script: String = "") =
        """<!DOCTYPE html><html lang="vi"><head><meta charset="utf-8"><title>${esc(title)}</title></head>""" +
            """<body><div class="container">$body</div>$script</body></html>"""

    private fun genreMenu() = catalog.genres.filter { g -> novels.any { g.id in it.genreIds } }
        .joinToString("", """<div class="list-cat">""", "</div>") {
            """<a href="/the-loai/${it.key}" title="${esc(it.name)}">${esc(it.name)}</a>"""
        }

    private fun listPage(title: String, stories: List<Catalog.Story>, page: Int) = Reply.html(layout(title, list(stories, page)))

    /** The story rows of one page and a pagination block that stays empty past the last page. */
    private fun list(stories: List<Catalog.Story>, page: Int): String {
        val pages = (stories.size + pageSize - 1) / pageSize
        val rows = stories.page(page, pageSize).joinToString("") { story ->
            val labels = (if (story.status == "COMPLETED") """<span class="label-title label-full"></span>""" else "") +
                (if (story.views >= 5000) """<span class="label-title label-hot"></span>""" else "")
            val cover = "$baseUrl/images/" + story.cover.replace(".png", "_small.png")
            """<div class="row" itemscope itemtype="https://schema.org/Book">""" +
                """<div class="col-xs-3"><div class="lazyimg" data-image="$cover" data-desk-image="$cover"></div></div>""" +
                """<div class="col-xs-7"><h3 class="truyen-title" itemprop="name"><a href="${storyUrl(story)}" title="${esc(story.title)}">${esc(story.title)}</a></h3>$labels""" +
                """<span class="author" itemprop="author">${esc(story.author)}</span></div>""" +
                """<div class="col-xs-2 text-info">${esc(story.latestChapter?.title.orEmpty())}</div></div>"""
        }
        val pageItems = if (pages > 1 && page <= pages) {
            (1..pages).joinToString("") { """<li${if (it == page) " class=\"active\"" else ""}><a href="?page=$it">$it</a></li>""" }
        } else ""
        return """<div class="col-truyen-main"><div class="list list-truyen col-xs-12">$rows</div></div>""" +
            """<ul class="pagination">$pageItems</ul>"""
    }

    private fun storyPage(id: Long?): Reply {
        val story = story(id) ?: return notFound()
        val genres = catalog.genresOf(story).joinToString(", ") {
            """<a itemprop="genre" href="/the-loai/${it.key}" title="${esc(it.name)}">${esc(it.name)}</a>"""
        }
        val status = if (story.status == "COMPLETED") "Full" else "Đang ra"
        val body = """<div class="col-truyen-main"><div class="col-info-desc">""" +
            """<h3 class="title" itemprop="name">${esc(story.title)}</h3>""" +
            """<div class="books"><div class="book"><img src="$baseUrl/images/${story.cover}" alt="${esc(story.title)}"></div></div>""" +
            """<div class="info"><div><h3>Tác giả:</h3><a itemprop="author" href="/tac-gia/${Catalog.slug(story.author)}" title="${esc(story.author)}">${esc(story.author)}</a></div>""" +
            """<div><h3>Thể loại:</h3>$genres</div><div><h3>Trạng thái:</h3><span class="text-success">$status</span></div></div>""" +
            """<div class="rate"><span itemprop="ratingCount">${story.follows}</span></div>""" +
            """<div class="desc"><div class="desc-text" itemprop="description">${story.description}</div></div>""" +
            """</div></div>"""
        return Reply.html(layout(story.title, body, "<script>var storyAlias = '${story.key}';</script>"))
    }

    /** Oldest first, as {"items": [{"chapter_name", "chapterID"}]}. */
    private fun chapterList(id: Long?): Reply {
        val story = story(id) ?: return Reply.json("""{"items":[]}""", 404)
        val items = JsonArray()
        story.chapters.forEach {
            items.add(JsonObject().apply {
                addProperty("chapter_name", it.title)
                addProperty("chapterID", it.id.toString())
                addProperty("created_at", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(Date(it.createTime)))
            })
        }
        return Reply.json(JsonObject().apply { add("items", items) }.toString())
    }

    private fun chapterPage(alias: String, slug: String): Reply {
        val story = novels.firstOrNull { it.key == alias } ?: return notFound()
        val index = story.chapters.indexOfFirst { chapterSlug(it) == slug }
        if (index < 0) return notFound()
        val chapter = story.chapters[index]
        fun link(id: String, other: Catalog.Chapter?) = if (other == null) {
            """<a class="btn btn-success" id="$id" href="javascript:void(0)"></a>"""
        } else {
            """<a class="btn btn-success" id="$id" href="${chapterUrl(story, other)}" data-cid="${other.id}"></a>"""
        }
        val body = """<a class="truyen-title" href="${storyUrl(story)}" title="${esc(story.title)}">${esc(story.title)}</a>""" +
            """<h2><a class="chapter-title" href="${chapterUrl(story, chapter)}">${esc(chapter.title)}</a></h2>""" +
            link("prev_chap", story.chapters.getOrNull(index - 1)) + link("next_chap", story.chapters.getOrNull(index + 1)) +
            """<div id="chapter-c" class="chapter-c">${chapter.content.orEmpty()}</div>"""
        return Reply.html(layout(chapter.title, body))
    }
}
