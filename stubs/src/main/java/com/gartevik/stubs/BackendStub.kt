// Stand-in for the app's own backend (base address: remote config api_domain, by default
// http://127.0.0.1:8787). Serves /api/v1/... with the JSON envelopes the app reads
// ({status, timestamp, message, data}, lists as data: {total, list}) from the stories of
// catalog.json: it filters, searches, pages and counts views and follows, and keeps users,
// readings, histories and subscriptions in memory. Every /api/v1 request must carry the
// X-Secret-Key header (remote config secret_key / security_api_secret_key).
package com.gartevik.stubs

import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.stubs.Catalog.Companion.page
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class BackendStub(
    private val catalog: Catalog = Catalog.load(),
    private val secretKey: String = "local-stand-in",
    private val pageSize: Int = 20,
) : StubServer() {

    /** Source id to web address, listed by configs/sources; the comic and novel sources of this backend are added. */
    val siteUrls = linkedMapOf<String, String>()

    // Nulls are written, so a missing record reads as "data": null rather than no data field.
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val users = linkedMapOf<String, JsonObject>()
    // uuid -> "storyId|sourceId" -> entry ({uuid, lastSync, reading|history, story})
    private val readings = linkedMapOf<String, LinkedHashMap<String, JsonObject>>()
    private val histories = linkedMapOf<String, LinkedHashMap<String, JsonObject>>()
    private val subscriptions = linkedMapOf<String, JsonObject>()

    override fun handle(call: Call): Reply {
        if (!call.path.startsWith("/api/v1/")) return fail(404, "Not found")
        if (call.headers.getFirst("X-Secret-Key") != secretKey) return fail(401, "Missing or wrong X-Secret-Key")
        val s = call.segments("/api/v1")
        return synchronized(this) {
            when (call.method) {
                "GET" -> get(s, call)
                "POST" -> post(s, call)
                "PUT" -> put(s, call)
                "DELETE" -> delete(s, call)
                else -> null
            }
        } ?: fail(404, "No route ${call.method} ${call.path}")
    }

    private fun get(s: List<String>, call: Call): Reply? = when {
        s == listOf("configs") -> ok(catalog.configs)
        s == listOf("configs", "sources") -> okList(sources())
        s == listOf("stories", "filter") -> filter(call)
        s == listOf("stories", "search") -> search(call)
        s == listOf("stories", "suggestions") -> suggestions(call)
        s.size == 3 && s[0] == "stories" -> {
            val story = s[1].toLongOrNull()?.let { catalog.story(it) }?.takeIf { it.storyType == s[2].toIntOrNull() }
            if (story == null) fail(404, "No story ${s[1]}") else ok(storyJson(story, detail = true))
        }
        s.size == 2 && s[0] == "chapters" -> chapters(s[1].toLongOrNull(), call)
        s.size == 3 && s[0] == "chapters" -> chapterDetail(s[1].toLongOrNull(), s[2].toLongOrNull())
        s.size == 3 && s[0] == "chapter-images" -> {
            val (story, chapter) = chapterOf(s[1].toLongOrNull(), s[2].toLongOrNull()) ?: return fail(404, "No chapter ${s[2]}")
            okList(imagesJson(story, chapter))
        }
        s == listOf("genres") -> okList(genres(call.param("storyType")?.toIntOrNull(), call.param("nsfw")))
        s.size == 2 && s[0] == "users" -> users[s[1]]?.let { ok(it) } ?: fail(404, "No user ${s[1]}")
        s.size == 2 && s[0] == "readings" -> okList(entries(readings, s[1]))
        s.size == 2 && s[0] == "histories" -> okList(entries(histories, s[1]))
        s == listOf("subscriptions", "user") -> {
            val email = call.param("email").orEmpty()
            okList(subscriptions.values.filter { it.str("email") == email && it.get("isDeleted")?.asBoolean != true })
        }
        else -> null
    }

    private fun post(s: List<String>, call: Call): Reply? = when (s) {
        listOf("stories", "increase") -> {
            val body = JsonParser.parseString(call.body).asJsonObject
            val story = catalog.story(body.get("storyId").asLong) ?: return fail(404, "No story", false)
            if (body.get("isView").asBoolean) story.views++ else story.follows++
            ok(true)
        }
        listOf("subscriptions", "user", "delete-all") -> {
            val email = JsonParser.parseString(call.body).asJsonObject.str("email")
            subscriptions.values.filter { it.str("email") == email }.forEach { it.addProperty("isDeleted", true) }
            ok(true)
        }
        else -> null
    }

    private fun put(s: List<String>, call: Call): Reply? {
        val body = JsonParser.parseString(call.body).asJsonObject
        return when (s) {
            listOf("users") -> {
                val uuid = body.str("uuid") ?: return fail(400, "uuid is required")
                val user = users.getOrPut(uuid) { JsonObject() }
                body.entrySet().filter { !it.value.isJsonNull }.forEach { user.add(it.key, it.value) }
                ok(user)
            }
            listOf("readings") -> {
                upsert(readings, "reading", body, null, READING_FIELDS)
                ok(true)
            }
            listOf("readings", "list") -> {
                body.getAsJsonArray("readings").forEach {
                    upsert(readings, "reading", it.asJsonObject, body.getAsJsonArray("comicsUser"), READING_FIELDS)
                }
                ok(true)
            }
            listOf("histories", "list") -> {
                body.getAsJsonArray("histories").forEach {
                    upsert(histories, "history", it.asJsonObject, body.getAsJsonArray("comicsUser"), HISTORY_FIELDS)
                }
                ok(true)
            }
            listOf("subscriptions", "user") -> {
                val orderId = body.str("orderId") ?: return fail(400, "orderId is required", false)
                subscriptions[orderId] = body
                ok(true)
            }
            else -> null
        }
    }

    private fun delete(s: List<String>, call: Call): Reply? = when {
        s.size == 2 && s[0] == "users" -> {
            val existed = users.remove(s[1]) != null
            readings.remove(s[1])
            histories.remove(s[1])
            if (existed) ok(true) else fail(404, "No user ${s[1]}", false)
        }
        s.size == 3 && s[0] == "users" && s[1] == "clean" -> {
            readings.remove(s[2])
            histories.remove(s[2])
            ok(true)
        }
        s == listOf("histories") -> {
            val body = JsonParser.parseString(call.body).asJsonObject
            val removed = histories[body.str("uuid")]?.remove(entryKey(body)) != null
            if (removed) ok(true) else fail(404, "No such history", false)
        }
        else -> null
    }

    // ---------- stories ----------

    private fun sources(): List<JsonObject> {
        val own = linkedMapOf(ComicSource.NETTRUYEN.name to baseUrl, ComicSource.NOVELVN.name to baseUrl)
        return (own + siteUrls).map { (id, url) ->
            obj("sourceId" to id, "webUrl" to url, "storyType" to if (ComicSource.parse(id).isNovel) Catalog.NOVEL else Catalog.COMIC)
        }
    }

    /** storyType, nsfw ("all" lets NSFW stories in) and status (a ComicStatus ordinal, 0 for all). */
    private fun visible(call: Call): List<Catalog.Story> {
        val storyType = call.param("storyType")?.toIntOrNull()
        val status = call.param("status")?.toIntOrNull()?.let { ComicStatus.entries.getOrNull(it) } ?: ComicStatus.ALL
        return catalog.stories.filter {
            (storyType == null || it.storyType == storyType) &&
                (call.param("nsfw") == "all" || !it.isNsfw) &&
                (status == ComicStatus.ALL || it.status == status.name)
        }
    }

    /** The filterName values of ComicVNParser: popular, newest, latest_chapter, most_followers, most_viewers, genre. */
    private fun filter(call: Call): Reply {
        val genreId = call.param("genreId")?.toLongOrNull()
        val stories = visible(call).filter { genreId == null || genreId in it.genreIds }
        val sorted = when (call.param("filterName")) {
            "popular", "most_viewers" -> stories.sortedByDescending { it.views }
            "newest" -> stories.sortedByDescending { it.createTime }
            "latest_chapter", "genre" -> stories.sortedByDescending { it.latestChapterTime }
            "most_followers" -> stories.sortedByDescending { it.follows }
            else -> return fail(400, "Unknown filterName ${call.param("filterName")}")
        }
        return pageOf(sorted, call)
    }

    private fun search(call: Call): Reply {
        val keyword = call.param("keyword").orEmpty()
        return pageOf(visible(call).filter { Catalog.matches(it, keyword) }.sortedByDescending { it.latestChapterTime }, call)
    }

    /** Stories sharing a genre with genreIds (any separators), most shared genres first. */
    private fun suggestions(call: Call): Reply {
        val ids = Regex("\\d+").findAll(call.param("genreIds").orEmpty()).map { it.value.toLong() }.toSet()
        val list = visible(call)
            .map { it to it.genreIds.count { id -> id in ids } }
            .filter { it.second > 0 }
            .sortedWith(compareByDescending<Pair<Catalog.Story, Int>> { it.second }.thenByDescending { it.first.views })
            .take(pageSize)
            .map { storyJson(it.first, detail = true) }
        return okList(list)
    }

    private fun pageOf(stories: List<Catalog.Story>, call: Call): Reply {
        val page = call.param("page")?.toIntOrNull() ?: 1
        return okList(stories.page(page, pageSize).map { storyJson(it, detail = false) }, stories.size)
    }

    private fun sourceOf(story: Catalog.Story) =
        if (story.storyType == Catalog.NOVEL) ComicSource.NOVELVN.name else ComicSource.NETTRUYEN.name

    private fun storyJson(story: Catalog.Story, detail: Boolean): JsonObject {
        val json = obj(
            "id" to story.id, "key" to story.key, "title" to story.title, "altTitles" to story.altTitles,
            "cover" to "$baseUrl/images/${story.cover}", "webUrl" to "/${story.key}", "sourceId" to sourceOf(story),
            "author" to story.author, "genres" to genres(story), "statusName" to story.status,
            "description" to story.description, "views" to story.views, "follows" to story.follows,
            "latestChapterTitle" to story.latestChapter?.title, "latestChapterCreateTime" to story.latestChapterTime,
            "isNsfw" to story.isNsfw, "chapterCount" to story.chapters.size, "storyType" to story.storyType,
        )
        if (detail) json.add("chapters", JsonArray())
        return json
    }

    private fun genres(story: Catalog.Story): List<JsonObject> = catalog.genresOf(story).map { genreJson(it, story.storyType) }

    private fun genreJson(genre: Catalog.Genre, storyType: Int) = obj(
        "id" to genre.id, "key" to genre.key, "name" to genre.name,
        "sourceId" to if (storyType == Catalog.NOVEL) ComicSource.NOVELVN.name else ComicSource.NETTRUYEN.name,
        "webUrl" to "/genres/${genre.key}", "isNsfw" to genre.isNsfw,
        "repositoryType" to if (storyType == Catalog.NOVEL) "NOVEL" else "COMIC",
    )

    /** The genres that stories of storyType use. */
    private fun genres(storyType: Int?, nsfw: String?): List<JsonObject> {
        val type = storyType ?: Catalog.COMIC
        val used = catalog.stories.filter { storyType == null || it.storyType == storyType }.flatMap { it.genreIds }.toSet()
        return catalog.genres.filter { it.id in used && (nsfw == "all" || !it.isNsfw) }.map { genreJson(it, type) }
    }

    // ---------- chapters ----------

    private fun chapterOf(storyId: Long?, chapterId: Long?): Pair<Catalog.Story, Catalog.Chapter>? {
        val story = storyId?.let { catalog.story(it) } ?: return null
        return story.chapters.firstOrNull { it.id == chapterId }?.let { story to it }
    }

    private fun chapterUrl(story: Catalog.Story, index: Int) = "/${story.key}/chapter-${index + 1}"

    /** Newest first; isSelectAll=false gives one page (page, from 1). */
    private fun chapters(storyId: Long?, call: Call): Reply {
        val story = storyId?.let { catalog.story(it) } ?: return okList(emptyList())
        val all = story.chapters.indices.reversed().map { chapterJson(story, it) }
        val list = if (call.param("isSelectAll") == "false") all.page(call.param("page")?.toIntOrNull() ?: 1, pageSize) else all
        return okList(list, all.size)
    }

    private fun chapterJson(story: Catalog.Story, index: Int): JsonObject {
        val chapter = story.chapters[index]
        return obj(
            "id" to chapter.id, "storyId" to story.id, "title" to chapter.title, "webUrl" to chapterUrl(story, index),
            "comicSource" to sourceOf(story), "order" to (index + 1).toFloat(), "createTime" to chapter.createTime,
            "branch" to "",
        )
    }

    private fun chapterDetail(storyId: Long?, chapterId: Long?): Reply {
        val (story, chapter) = chapterOf(storyId, chapterId) ?: return fail(404, "No chapter $chapterId")
        val index = story.chapters.indexOf(chapter)
        val json = obj(
            "id" to chapter.id, "storyId" to story.id, "storyTitle" to story.title, "webUrl" to chapterUrl(story, index),
            "title" to chapter.title, "comicSource" to sourceOf(story), "images" to imagesJson(story, chapter),
            "content" to chapter.content.orEmpty(),
        )
        story.chapters.getOrNull(index + 1)?.let {
            json.add("nextChapter", obj("chapterId" to it.id, "webUrl" to chapterUrl(story, index + 1)))
        }
        story.chapters.getOrNull(index - 1)?.let {
            json.add("previousChapter", obj("chapterId" to it.id, "webUrl" to chapterUrl(story, index - 1)))
        }
        return ok(json)
    }

    private fun imagesJson(story: Catalog.Story, chapter: Catalog.Chapter) = chapter.images.orEmpty().mapIndexed { i, name ->
        obj(
            "imageOrder" to i, "storyId" to story.id, "chapterId" to chapter.id,
            "imageUrl1" to "$baseUrl/images/$name", "imageUrl2" to "", "referer" to baseUrl,
        )
    }

    // ---------- readings and histories ----------

    private fun entryKey(item: JsonObject) = "${item.str("storyId")}|${item.str("sourceId").orEmpty()}"

    /**
     * Stores [item] (a ReadingParamDto or HistoryParamDto) under its uuid, merging the given [fields] into the
     * entry for the same story and source; the story comes from [comicsUser] (ComicUserDto, matched by id).
     */
    private fun upsert(
        store: MutableMap<String, LinkedHashMap<String, JsonObject>>,
        name: String,
        item: JsonObject,
        comicsUser: JsonArray?,
        fields: Map<String, JsonElement>,
    ) {
        val uuid = item.str("uuid") ?: return
        val storyId = item.str("storyId") ?: return
        val now = System.currentTimeMillis()
        val entry = store.getOrPut(uuid) { linkedMapOf() }.getOrPut(entryKey(item)) {
            val detail = JsonObject()
            fields.forEach { (field, default) -> detail.add(field, default) }
            detail.addProperty("storyId", storyId)
            detail.addProperty("sourceId", item.str("sourceId").orEmpty())
            detail.addProperty("createTime", now)
            obj("uuid" to uuid, "lastSync" to now, name to detail, "story" to storyStub(storyId, item.str("sourceId")))
        }
        val detail = entry.getAsJsonObject(name)
        (fields.keys + "createTime").forEach { field -> item.get(field)?.takeIf { !it.isJsonNull }?.let { detail.add(field, it) } }
        entry.addProperty("lastSync", item.get("lastSync")?.takeIf { !it.isJsonNull }?.asLong ?: now)
        comicsUser?.map { it.asJsonObject }?.firstOrNull { it.str("id") == storyId }?.let { entry.add("story", it) }
    }

    private fun storyStub(storyId: String, sourceId: String?) =
        obj("id" to storyId, "key" to "", "title" to "", "cover" to "", "comicSource" to sourceId.orEmpty(), "webUrl" to "")

    private fun entries(store: Map<String, Map<String, JsonObject>>, uuid: String) =
        store[uuid]?.values.orEmpty().sortedByDescending { it.get("lastSync").asLong }

    // ---------- envelopes ----------

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    private fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
        pairs.forEach { (k, v) -> add(k, if (v is JsonElement) v else gson.toJsonTree(v)) }
    }

    private fun envelope(status: Int, message: String, data: Any?) =
        Reply.json(gson.toJson(obj("status" to status, "timestamp" to System.currentTimeMillis(), "message" to message, "data" to data)), status)

    private fun ok(data: Any?) = envelope(200, "OK", data)

    private fun okList(list: List<JsonObject>, total: Int = list.size) =
        ok(obj("total" to total, "list" to JsonArray().apply { list.forEach { add(it) } }))

    private fun fail(status: Int, message: String, data: Any? = JsonNull.INSTANCE) = envelope(status, message, data)

    companion object {
        private val READING_FIELDS: Map<String, JsonElement> =
            mapOf("chapterId" to Gson().toJsonTree(""), "isBookmark" to Gson().toJsonTree(false))
        private val HISTORY_FIELDS: Map<String, JsonElement> = mapOf(
            "chapterId" to Gson().toJsonTree(""), "currentPage" to Gson().toJsonTree(0), "totalPage" to Gson().toJsonTree(0),
        )
    }
}
