// Stand-in for the MangaDex API that the MangaDex parser pieces read (tags, manga, chapter feed,
// at-home image server), made from the comics of catalog.json; one server answers for the api.
// and uploads. hosts. Paths: /manga (title, includedTags[], excludedTags[], status[],
// contentRating[], order[...], limit, offset), /manga/{id}, /manga/{id}/feed, /manga/tag,
// /chapter/{id}, /at-home/server/{chapter id}, /data/{hash}/{file}, /covers/{manga id}/{file}.
// Ids are UUIDs made from the catalog ids.
package com.gartevik.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.time.Instant
import java.util.UUID

class MangaDexStub(private val catalog: Catalog = Catalog.load()) : StubServer() {

    private val comics get() = catalog.stories.filter { it.storyType == Catalog.COMIC }

    override fun handle(call: Call): Reply {
        if (call.method != "GET") return Reply.text(405, "GET only")
        val s = call.segments()
        return when {
            s == listOf("manga") -> mangaList(call)
            s == listOf("manga", "tag") -> collection(catalog.genres.map { tag(it) }, catalog.genres.size, 100, 0)
            s.size == 2 && s[0] == "manga" -> comics.firstOrNull { uuid("manga", it.id) == s[1] }?.let { entity(manga(it)) }
            s.size == 3 && s[0] == "manga" && s[2] == "feed" -> comics.firstOrNull { uuid("manga", it.id) == s[1] }?.let { feed(it, call) }
            s.size == 2 && s[0] == "chapter" -> chapterById(s[1])?.let { (story, i) -> entity(chapter(story, i)) }
            s.size == 3 && s[0] == "at-home" && s[1] == "server" -> chapterById(s[2])?.let { (story, i) -> atHome(story, i) }
            // The hash or manga id segment is ignored here, so only the file name picks the image,
            // whereas MangaDex serves a page only under its own chapter hash.
            s.size == 3 && (s[0] == "data" || s[0] == "data-saver" || s[0] == "covers") -> image(s[2])
            else -> null
        } ?: Reply.json("""{"result":"error","errors":[{"status":404,"title":"Not found"}]}""", 404)
    }

    private fun uuid(kind: String, id: Long) = UUID.nameUUIDFromBytes("$kind-$id".toByteArray()).toString()

    private fun hash(chapterId: Long) = uuid("hash", chapterId).replace("-", "")

    private fun iso(millis: Long) = Instant.ofEpochMilli(millis).toString().replace("Z", "+00:00")

    private fun chapterById(id: String): Pair<Catalog.Story, Int>? {
        for (story in comics) {
            val index = story.chapters.indexOfFirst { uuid("chapter", it.id) == id }
            if (index >= 0) return story to index
        }
        return null
    }

    private fun status(story: Catalog.Story) = when (story.status) {
        "COMPLETED" -> "completed"
        "PAUSED" -> "hiatus"
        "ABANDONED" -> "cancelled"
        else -> "ongoing"
    }

    private fun rating(story: Catalog.Story) = if (story.isNsfw) "erotica" else "safe"

    private fun localized(text: String) = JsonObject().apply { addProperty("en", text) }

    private fun tag(genre: Catalog.Genre) = JsonObject().apply {
        addProperty("id", uuid("tag", genre.id))
        addProperty("type", "tag")
        add("attributes", JsonObject().apply {
            add("name", localized(genre.name))
            add("description", JsonObject())
            addProperty("group", if (genre.isNsfw) "content" else "genre")
            addProperty("version", 1)
        })
        add("relationships", JsonArray())
    }

    private fun manga(story: Catalog.Story) = JsonObject().apply {
        addProperty("id", uuid("manga", story.id))
        addProperty("type", "manga")
        add("attributes", JsonObject().apply {
            add("title", localized(story.title))
            add("altTitles", JsonArray().apply { if (story.altTitles.isNotEmpty()) add(localized(story.altTitles)) })
            add("description", localized(story.description))
            addProperty("originalLanguage", "en")
            addProperty("lastChapter", story.chapters.size.toString())
            addProperty("status", status(story))
            addProperty("contentRating", rating(story))
            add("tags", JsonArray().apply { catalog.genresOf(story).forEach { add(tag(it)) } })
            addProperty("state", "published")
            addProperty("createdAt", iso(story.createTime))
            addProperty("updatedAt", iso(story.latestChapterTime))
            add("availableTranslatedLanguages", JsonArray().apply { add("en") })
            story.latestChapter?.let { addProperty("latestUploadedChapter", uuid("chapter", it.id)) }
        })
        // Author and cover_art relationships always carry attributes in this stub, whereas the
        // MangaDex API adds them only when includes[] names that type.
        add("relationships", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("id", uuid("author", Catalog.slug(story.author).hashCode().toLong()))
                addProperty("type", "author")
                add("attributes", JsonObject().apply { addProperty("name", story.author) })
            })
            add(JsonObject().apply {
                addProperty("id", uuid("cover", story.id))
                addProperty("type", "cover_art")
                add("attributes", JsonObject().apply { addProperty("fileName", story.cover) })
            })
        })
    }

    private fun chapter(story: Catalog.Story, index: Int) = JsonObject().apply {
        val chapter = story.chapters[index]
        addProperty("id", uuid("chapter", chapter.id))
        addProperty("type", "chapter")
        add("attributes", JsonObject().apply {
            add("volume", JsonNull.INSTANCE)
            addProperty("chapter", (index + 1).toString())
            addProperty("title", chapter.title.substringAfter(':', "").trim())
            addProperty("translatedLanguage", "en")
            addProperty("pages", chapter.images.orEmpty().size)
            addProperty("publishAt", iso(chapter.createTime))
            addProperty("readableAt", iso(chapter.createTime))
            addProperty("createdAt", iso(chapter.createTime))
            addProperty("updatedAt", iso(chapter.createTime))
            addProperty("version", 1)
        })
        add("relationships", JsonArray().apply {
            add(JsonObject().apply { addProperty("id", uuid("manga", story.id)); addProperty("type", "manga") })
            add(JsonObject().apply {
                addProperty("id", uuid("group", 1))
                addProperty("type", "scanlation_group")
                add("attributes", JsonObject().apply { addProperty("name", "Local Scans") })
            })
        })
    }

    private fun entity(data: JsonObject) = Reply.json(JsonObject().apply {
        addProperty("result", "ok")
        addProperty("response", "entity")
        add("data", data)
    }.toString())

    private fun collection(items: List<JsonObject>, total: Int, limit: Int, offset: Int) = Reply.json(JsonObject().apply {
        addProperty("result", "ok")
        addProperty("response", "collection")
        add("data", JsonArray().apply { items.forEach { add(it) } })
        addProperty("limit", limit)
        addProperty("offset", offset)
        addProperty("total", total)
    }.toString())

    /** The order[field]=asc|desc parameters, in the order given. */
    private fun orders(call: Call) = call.query.keys.filter { it.startsWith("order[") }
        .map { it.removePrefix("order[").removeSuffix("]") to (call.param(it) == "asc") }

    private fun mangaList(call: Call): Reply {
        // Limit and offset are used as given; the MangaDex API rejects a limit above 100, or an
        // offset plus limit above 10000, with a 400 error.
        val limit = call.param("limit")?.toIntOrNull() ?: 10
        val offset = call.param("offset")?.toIntOrNull() ?: 0
        // includedTagsMode and excludedTagsMode are ignored, so all included tags must match and
        // any excluded one drops the story, as in the API's default modes.
        val included = call.params("includedTags[]")
        val excluded = call.params("excludedTags[]")
        val states = call.params("status[]")
        val ratings = call.params("contentRating[]").ifEmpty { listOf("safe", "suggestive", "erotica") }
        val title = call.param("title")
        var found = comics.filter { story ->
            val tags = catalog.genresOf(story).map { uuid("tag", it.id) }
            (title == null || Catalog.matches(story, title)) && tags.containsAll(included) && tags.none { it in excluded } &&
                (states.isEmpty() || status(story) in states) && rating(story) in ratings
        }
        // Unlike the API, rating sorts by follow count, year by creation time, and any other
        // field, relevance included, by views; any value but asc sorts descending rather than
        // failing.
        orders(call).reversed().forEach { (field, ascending) ->
            val key: (Catalog.Story) -> Comparable<*> = when (field) {
                "followedCount", "rating" -> { s -> s.follows }
                "createdAt", "year" -> { s -> s.createTime }
                "latestUploadedChapter", "updatedAt" -> { s -> s.latestChapterTime }
                "title" -> { s -> s.title }
                else -> { s -> s.views }
            }
            found = if (ascending) found.sortedWith(compareBy(key)) else found.sortedWith(compareByDescending(key))
        }
        return collection(found.drop(offset).take(limit).map { manga(it) }, found.size, limit, offset)
    }

    private fun feed(story: Catalog.Story, call: Call): Reply {
        val limit = call.param("limit")?.toIntOrNull() ?: 100
        val offset = call.param("offset")?.toIntOrNull() ?: 0
        val languages = call.params("translatedLanguage[]")
        val ascending = call.param("order[chapter]") != "desc"
        val indices = if (languages.isNotEmpty() && "en" !in languages) emptyList() else story.chapters.indices.toList()
        val ordered = if (ascending) indices else indices.reversed()
        return collection(ordered.drop(offset).take(limit).map { chapter(story, it) }, indices.size, limit, offset)
    }

    private fun atHome(story: Catalog.Story, index: Int): Reply {
        val chapter = story.chapters[index]
        return Reply.json(JsonObject().apply {
            addProperty("result", "ok")
            addProperty("baseUrl", baseUrl)
            add("chapter", JsonObject().apply {
                addProperty("hash", hash(chapter.id))
                add("data", JsonArray().apply { chapter.images.orEmpty().forEach { add(it) } })
                // This lists the same file names as data, whereas in the MangaDex API the
                // data-saver files have names of their own.
                add("dataSaver", JsonArray().apply { chapter.images.orEmpty().forEach { add(it) } })
            })
        }.toString())
    }
}
