/*
 * Fetches comic data from a site's JSON API and maps the responses into the app's comic, chapter,
 * image and genre entities. Every endpoint is built on apiUrl(), and every request sends the
 * headers from getBaseHeaders(). getComicDetail and toComicEntity both match tag names against
 * genresCache, which getGenres() fills when it is empty, so later lookups reuse it. getComicDetail
 * loads the chapter list through getChapters and takes its update time from the first chapter,
 * while getChapterDetail simply wraps getChapterImages.
 */
package com.gartevik.ecomic.network.parser

import com.gartevik.ecomic.common.generateUid
import com.gartevik.ecomic.common.toId
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.model.entities.ImageEntity
import com.gartevik.ecomic.model.remote.ListFilter
import com.gartevik.ecomic.network.json.getStringOrNull
import com.gartevik.ecomic.network.ktor.KtorClient
import com.gartevik.ecomic.network.utils.StringUtils
import com.gartevik.ecomic.network.utils.UserAgents
import com.gartevik.ecomic.network.utils.parseJson
import io.ktor.http.ContentType
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import okhttp3.Headers
import org.json.JSONArray
import org.json.JSONObject

@Deprecated("")
class CMangaParser(
    webClient: KtorClient
) : StoryBaseParser(webClient) {

    /**
     * Shared by every call on this parser instance: getGenres replaces its contents wholesale, and
     * the tag-matching loops read it.
     */
    val genresCache = ArrayList<GenreEntity>()

    companion object {
        // Lowercases the whole name, strips a leading "chapter", trims, then prefixes "Chương ",
        // so "Chapter 12" becomes "Chương 12". A name without that prefix keeps its full
        // lowercased text, so "Extra" becomes "Chương extra".
        fun handleChapterName(name: String): String {
            val lowerName = name.lowercase()

            return "Chương " + lowerName.removePrefix("chapter").trim()
        }

        // A new formatter is built on each call because SimpleDateFormat is not thread-safe.
        // Parsing uses the JVM default time zone, and any malformed or empty text yields 0 rather
        // than throwing.
        fun tryParseToMillisecond(timeString: String): Long {
            return try {
                val readFormatter = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT)
                readFormatter.parse(timeString)?.time ?: 0L
            } catch (_: Exception) {
                0L
            }
        }
    }

    override fun comicSource(): ComicSource = ComicSource.NOVELVN

    /**
     * The headers are rebuilt on every call, so each request carries whatever desktopRandom()
     * returns at that moment.
     */
    override fun getBaseHeaders(): Headers = Headers.Builder().apply {
        add("User-Agent", UserAgents.desktopRandom())
    }.build()

    override suspend fun getComicDetail(
        comicId: Long,
        comicUrl: String,
        page: Int
    ): ComicDetailEntity = coroutineScope {
        val apiUrl = "${apiUrl()}/api/get_data_by_id?table=album&data=info&id=${comicId}"

        // A null response throws, and a failed Result rethrows through getOrThrow, so the detail
        // load fails as a whole.
        val result = getRequest(apiUrl, headers = getBaseHeaders(), contentType = ContentType.Application.Json)
            ?: throw Exception("Data is invalidate")

        val data = parseJson(result.getOrThrow())

        // org.json getString turns a JSON null into the text "null", which is treated here as an
        // unknown album.
        val info = data.getString("info")
        if (info == "null") {
            throw Exception("Data is invalidate")
        }

        // Chapters are loaded before info is parsed, so a chapter-list failure aborts the whole
        // detail request.
        val chapter = getChapters(comicUrl, comicId)

        val infoObj = JSONObject(info)

        var isNsfw = false
        val genres = mutableListOf<GenreEntity>()
        // Any NSFW tag flags the comic, even a tag with no matching cached genre. Matching is by
        // case-insensitive name, and unmatched tags are dropped from genres.
        val genresList = infoObj.getJSONArray("tags")
        for (i in 0 until genresList.length()) {
            val genre = genresList.getString(i)
            if (GenreEntity.isNsfw(genre)) {
                isNsfw = true
            }

            // Only an empty cache triggers getGenres, which refills genresCache, so later tags
            // reuse it. If both the API and the appConfig fallback return nothing, each remaining
            // tag fetches again.
            val genreCache = genresCache.ifEmpty {
                getGenres()
            }

            val genreFound = genreCache.firstOrNull {
                it.name.lowercase() == genre.lowercase()
            }

            genreFound?.let {
                genres.add(it)
            }
        }

        // View and follow counts arrive as strings here, so a missing or non-numeric value becomes
        // 0.
        val statics = infoObj.getJSONObject("statics")

        return@coroutineScope ComicDetailEntity(
            comicId = comicId,
            comicIdStr = comicId.toString(),
            title = StringUtils.toTitleCase(infoObj.getString("name")),
            otherName = infoObj.getJSONArray("name_other").join(";"),
            cover = "${apiUrl()}/assets/tmp/album/${infoObj.getString("avatar")}",
            url = infoObj.getString("url"),
            comicSource = comicSource().name,
            isNsfw = isNsfw,
            views = statics.getStringOrNull("view")?.toLongOrNull() ?: 0L,
            follows = statics.getStringOrNull("follow")?.toLongOrNull() ?: 0L,
            description = infoObj.getString("detail"),
            status = if (infoObj.getStringOrNull("status") == "doing") {
                "ONGOING"
            } else {
                "FINISHED"
            },
            updatedAt = chapter.firstOrNull()?.createTime ?: -1L,
            totalChapters = chapter.size,
            genres = genres,
            chapters = chapter,
        )
    }

    override suspend fun getSuggestions(
        comicIds: List<Long>
    ): List<ComicEntity> {
        return emptyList()
    }

    override suspend fun getList(
        page: Int,
        sortFilter: ListFilter?
    ): List<ComicEntity> = withContext(Dispatchers.IO) {
        val urlBuilder = StringBuilder()
        urlBuilder.append(apiUrl())

        // Three URL shapes are used: a text search with the query URL-encoded, a filtered album
        // list, or the default list sorted by latest update.
        if (sortFilter is ListFilter.Search) {
            urlBuilder.append("/api/search?child_protect=off&string=${URLEncoder.encode(sortFilter.query, "UTF-8")}")
        } else if (sortFilter is ListFilter.Advanced) {
            urlBuilder.append("/api/home_album_list?num_chapter=0")

            // Only the first selected genre is sent, and "all" is used when none is selected.
            val genre = sortFilter.genres.firstOrNull()?.key ?: "all"
            urlBuilder.append("&tag=$genre")

            // SortOrder values map to fixed sort/type pairs, and any order not listed uses view
            // sorting with the "new" type.
            val sortBy = when (sortFilter.sortOrder) {
                ListFilter.Advanced.SortOrder.UPDATED,
                ListFilter.Advanced.SortOrder.NEWEST -> {
                    "&sort=update&type=new"
                }

                ListFilter.Advanced.SortOrder.RATING -> {
                    "&sort=view&type=hot"
                }

                ListFilter.Advanced.SortOrder.POPULARITY -> {
                    "&sort=update&type=trending"
                }

                else -> {
                    "&sort=view&type=new"
                }
            }

            urlBuilder.append(sortBy)
            // A page of 0 or less is clamped to 1, so page 0 and page 1 fetch the same results.
            urlBuilder.append("&limit=30&page=${if (page <= 1) 1 else page}")
        } else {
            urlBuilder.append("/api/home_album_list?num_chapter=0&sort=update&type=new&tag=all&limit=30&page=${if (page <= 1) 1 else page}")
        }

        val result = getRequest(urlBuilder.toString(), headers = getBaseHeaders(), contentType = ContentType.Application.Json)
            ?: return@withContext emptyList()

        // Search responds with a bare JSON array, while list endpoints wrap their items in a
        // "data" field.
        val dataList = if (sortFilter is ListFilter.Search) {
            JSONArray(result.getOrThrow())
        } else {
            val data = parseJson(result.getOrThrow())
            data.getJSONArray("data")
        }

        return@withContext (0 until dataList.length()).map { index ->
            val item = dataList.getJSONObject(index)
            toComicEntity(item)
        }
    }

    override suspend fun getGenres(): List<GenreEntity> {
        val url = "${apiUrl()}/api/data?data=album_tags"

        // On a null response this returns the config genres without touching genresCache.
        val result = getRequest(url, headers = getBaseHeaders())
            ?: return appConfig.getAllGenres(comicSource().name)

        val data = parseJson(result.getOrThrow())

        val genres = mutableListOf<GenreEntity>()
        // The response is an object whose keys are iterated without regard to their names. The url
        // inside each entry serves as both the filter key and the seed for the generated id.
        for (key in data.keys()) {
            val item = data.getJSONObject(key)

            val url = item.getString("url")
            val name = item.getString("name")

            genres.add(
                GenreEntity(
                    genreId = url.generateUid(comicSource().name),
                    key = url,
                    name = StringUtils.toTitleCase(name),
                    comicSource = comicSource().name,
                    isNsfw = GenreEntity.isNsfw(name)
                )
            )
        }

        // An empty parse falls back to appConfig, and whichever list is returned replaces the
        // cache contents.
        return genres.ifEmpty {
            appConfig.getAllGenres(comicSource().name)
        }.also {
            genresCache.clear()
            genresCache.addAll(it)
        }
    }

    override suspend fun getChapters(
        comicUrl: String,
        comicId: Long
    ): List<ChapterEntity> = coroutineScope {
        // One page with a very large limit fetches the whole chapter list in a single request.
        val url = "${apiUrl()}/api/chapter_list?album=$comicId&page=1&limit=100000"

        val result = getRequest(url, headers = getBaseHeaders(), contentType = ContentType.Application.Json)
            ?: throw Exception("Data is invalidate")

        val chapters = JSONArray(result.getOrThrow())

        return@coroutineScope (0 until chapters.length()).map { index ->
            val chapter = chapters.getJSONObject(index)

            val chapterInfo = JSONObject(chapter.getString("info"))
            val chapterName = handleChapterName(chapterInfo.getString("name"))

            // When "num" is not numeric, the position is counted from the end of the list, so with
            // 5 chapters index 0 gets 5.0 and index 4 gets 1.0.
            val orderNumber = chapterInfo.getString("num").toFloatOrNull()
                ?: (chapters.length() - index).toFloat()

            ChapterEntity(
                chapterId = chapter.getString("id_chapter").toId(comicSource().name),
                comicId = comicId,
                name = chapterName,
                chapterUrl =  try {
                    val chapterSourceObj = URL(chapterInfo.getString("source"))
                    chapterSourceObj.path
                } catch (_: Exception) {
                    chapterInfo.getString("source")
                },
                comicSource = comicSource().name,
                orderNumber = orderNumber,
                createTime = tryParseToMillisecond(chapterInfo.getString("last_update"))
            )
        }.toList()
    }

    override suspend fun getChapterDetail(
        comicId: Long,
        chapterId: Long,
        chapterUrl: String,
        orderNumber: Float
    ): ChapterDetailEntity = withContext(Dispatchers.IO) {
        val images = getChapterImages(
            comicId = comicId,
            chapterId = chapterId,
            chapterUrl = chapterUrl,
            orderNumber = orderNumber
        )

        return@withContext ChapterDetailEntity(
            chapterId = chapterId,
            comicId = comicId,
            chapterUrl = chapterUrl,
            comicSource = comicSource().name,
            images = images
        )
    }

    override suspend fun getChapterImages(
        comicId: Long,
        chapterId: Long,
        chapterUrl: String,
        orderNumber: Float
    ): List<ImageEntity> = withContext(Dispatchers.IO) {
        val domain = domain()
        // The v parameter is epoch seconds plus one, so the request URL changes from one second to
        // the next.
        val now = System.currentTimeMillis() / 1000 + 1

        val url = "${apiUrl()}/api/chapter_image?chapter=$chapterId&v=$now"

        val result = getRequest(url, headers = getBaseHeaders(), contentType = ContentType.Application.Json)
            ?: return@withContext emptyList()

        val data = parseJson(result.getOrThrow())

        // Each image is a plain string, and its array position becomes imageIndex. The domain read
        // at the start is attached to every image.
        val images = data.getJSONArray("image")
        return@withContext (0 until images.length()).map { index ->
            val image = images.getString(index)

            ImageEntity(
                imageIndex = index,
                chapterId = chapterId,
                comicId = comicId,
                image = image,
                domain = domain
            )
        }
    }

    private suspend fun toComicEntity(
        item: JSONObject
    ): ComicEntity {
        val idComicStr = item.getString("id_album")

        // Album details are stored as a JSON string inside the "info" field and must be parsed a
        // second time.
        val statics = JSONObject(item.getString("info"))

        var isNsfw = false
        val genres = mutableListOf<GenreEntity>()
        val genresList = statics.getJSONArray("tags")
        for (i in 0 until genresList.length()) {
            val genre = genresList.getString(i)
            if (GenreEntity.isNsfw(genre)) {
                isNsfw = true
            }

            val genreCache = genresCache.ifEmpty {
                getGenres()
            }

            val genreFound = genreCache.firstOrNull {
                it.name.lowercase() == genre.lowercase()
            }

            genreFound?.let {
                genres.add(it)
            }
        }

        // Unlike getComicDetail, views and follows are read with getLong here, so a missing value
        // throws and fails the whole list mapping.
        val staticObj = statics.getJSONObject("statics")

        // The latest chapter label goes through the same "Chương" formatting as the chapter list.
        val chapter = handleChapterName(statics.getJSONObject("chapter").getString("last"))

        return ComicEntity(
            comicId = idComicStr.toId(comicSource().name),
            comicIdStr = idComicStr,
            title = StringUtils.toTitleCase(statics.getString("name")),
            otherName = statics.getJSONArray("name_other").join(";"),
            cover = "${apiUrl()}/assets/tmp/album/${statics.getString("avatar")}",
            url = statics.getString("url"),
            comicSource = comicSource().name,
            isNsfw = isNsfw,
            views = staticObj.getLong("view"),
            follows = staticObj.getLong("follow"),
            description = statics.getString("detail"),
            status = if (statics.getStringOrNull("status") == "doing") {
                "ONGOING"
            } else {
                "FINISHED"
            },
            updatedAt = item.getStringOrNull("last_update")?.let { tryParseToMillisecond(it) } ?: -1L,
            latestChapter = chapter,
            genres = genres
        )
    }

    /**
     * Suspends because domain() does, and it is rebuilt on every call, so any change to the domain
     * affects the next request.
     */
    suspend fun apiUrl(): String {
        return "https://${domain()}"
    }
}
