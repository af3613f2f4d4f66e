/*
 * Fetches genres, paged manga lists, manga details, chapter feeds and chapter page images from the
 * MangaDex JSON API and maps them into the app's entities. Each request goes through getJson,
 * which yields null when getRequest gives no response; callers turn that null into a fallback, an
 * empty list or a NotFoundException. toComicDetail maps a manga object for both lists and details.
 * Chapters come from loadChapters, which walks the feed in pages of 500, followed by mapChapters.
 * The chapter detail is built from the image list, which needs the at-home server's hash for the
 * chapter.
 */
package com.gartevik.ecomic.network.parser

import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.common.exceptions.InvalidDataException
import com.gartevik.ecomic.common.exceptions.NotFoundException
import com.gartevik.ecomic.common.toId
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.model.entities.ImageEntity
import com.gartevik.ecomic.model.remote.ListFilter
import com.gartevik.ecomic.model.remote.SortOrder
import com.gartevik.ecomic.network.AppConfig
import com.gartevik.ecomic.network.json.JSONValuesIterator
import com.gartevik.ecomic.network.ktor.KtorClient
import com.gartevik.ecomic.network.utils.defaultPageCount
import com.gartevik.ecomic.network.utils.parseJson
import com.gartevik.ecomic.network.utils.tryParse
import io.ktor.http.ContentType
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the MangaDex API. The source's webUrl is the API's address; covers and pages come from its
 * uploads host (the api host's "uploads." sibling, or the same host when there is none).
 */
class MangaDexParser(
    ktorClient: KtorClient,
    appConfig: AppConfig,
    dispatchers: EDispatchers
) : BaseStoryParser(ktorClient, appConfig, dispatchers) {

    override fun comicSource(): ComicSource = ComicSource.MANGADEX

    /**
     * XXX reads an offset written with a colon, as in 2021-05-01T10:00:00+00:00, which is the form
     * of publishAt that mapChapters parses through tryParse.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH)

    private suspend fun uploadsUrl(): String = domain().replace("://api.", "://uploads.")

    /**
     * Null when getRequest gives null. Otherwise the response is unwrapped with getOrThrow, so a
     * failure propagates, and the body is parsed as a JSON object.
     */
    private suspend fun getJson(url: String): JSONObject? =
        getRequest(url, baseHeaders, ContentType.Application.Json)?.getOrThrow()?.parseJson()

    override suspend fun getGenres(): List<GenreEntity> {
        // A missing response, or an empty data array, falls back to allGenres.
        val root = getJson("${domain()}/manga/tag") ?: return allGenres()
        val mapper = GenreEntityMapper(this)
        val data = root.getJSONArray("data")
        return List(data.length()) { mapper(data.getJSONObject(it)) }.ifEmpty { allGenres() }
    }

    override suspend fun getList(page: Int, filter: ListFilter): List<ComicEntity> {
        val url = "${domain()}/manga".toHttpUrl().newBuilder().apply {
            addQueryParameter("limit", defaultPageCount.toString())
            // Pages start at 1: page 3 asks from offset 2 × defaultPageCount, and page 0 or a
            // negative page is treated as page 1, offset 0.
            addQueryParameter("offset", ((page.coerceAtLeast(1) - 1) * defaultPageCount).toString())
            // addQueryParameter appends, so includes[] is sent twice. toComicDetail reads the
            // cover file name and the author names from the attributes of these included
            // relationships.
            addQueryParameter("includes[]", "cover_art")
            addQueryParameter("includes[]", "author")
            // Adult ratings are asked for only when all features are unlocked.
            val ratings = if (appConfig.isUnlockAllFeature()) listOf("safe", "suggestive", "erotica", "pornographic")
            else listOf("safe", "suggestive")
            // Each rating is sent as its own contentRating[] parameter.
            ratings.forEach { addQueryParameter("contentRating[]", it) }
            when (filter) {
                is ListFilter.Search -> {
                    addQueryParameter("title", filter.query)
                    addQueryParameter("order[relevance]", "desc")
                }
                is ListFilter.Advanced -> {
                    filter.genres.forEach { addQueryParameter("includedTags[]", it.key) }
                    filter.locale?.let { addQueryParameter("availableTranslatedLanguage[]", it.language) }
                    // A state with no MangaDex status maps to null and adds no parameter.
                    filter.states.forEach {
                        when (it) {
                            ComicStatus.ONGOING -> "ongoing"
                            ComicStatus.COMPLETED -> "completed"
                            ComicStatus.PAUSED -> "hiatus"
                            ComicStatus.ABANDONED -> "cancelled"
                            else -> null
                        }?.let { status -> addQueryParameter("status[]", status) }
                    }
                    // Each mapped sort asks for descending order; any other sort adds no order
                    // parameter.
                    when (filter.sortOrder) {
                        SortOrder.UPDATED -> "order[latestUploadedChapter]"
                        SortOrder.POPULARITY -> "order[followedCount]"
                        SortOrder.RATING -> "order[rating]"
                        SortOrder.NEWEST -> "order[createdAt]"
                        else -> null
                    }?.let { addQueryParameter(it, "desc") }
                }
            }
        }.build()
        // No response gives an empty list. Each manga object goes through the same toComicDetail
        // as the detail screen before it becomes a ComicEntity.
        val data = getJson(url.toString())?.getJSONArray("data") ?: return emptyList()
        return List(data.length()) { ComicEntity.fromComicDetail(toComicDetail(data.getJSONObject(it))) }
    }

    override suspend fun getComicDetail(comicId: Long, comicUrl: String): ComicDetailEntity = coroutineScope {
        // The uuid is the last path segment, so the /title/<uuid> webUrl that toComicDetail writes
        // leads back here.
        val uuid = comicUrl.substringAfterLast("/")
        // The chapter feed is fetched concurrently with the manga request. If that request gives
        // no data, the NotFoundException leaves the coroutineScope, which cancels the feed fetch.
        val chapters = async { fetchChapters(comicUrl, comicId) }
        val data = getJson("${domain()}/manga/$uuid?includes[]=cover_art&includes[]=author")
            ?.getJSONObject("data") ?: throw NotFoundException()
        val allChapters = chapters.await()
        // The caller's comicId replaces the id derived from the uuid; latestChapterCreateTime is
        // -1 when there are no chapters.
        toComicDetail(data).copy(
            id = comicId,
            chapterCount = allChapters.size,
            latestChapterCreateTime = allChapters.maxOfOrNull { it.createTime } ?: -1L,
            chapters = allChapters,
        )
    }

    override suspend fun getChapters(comicId: Long, comicUrl: String): List<ChapterEntity> =
        fetchChapters(comicUrl, comicId)

    /**
     * Delegates to loadChapterDetail, which calls getChapterImages and through it
     * loadChapterImages.
     */
    override suspend fun getChapterDetail(
        comicId: Long,
        chapterId: Long,
        chapterUrl: String
    ): ChapterDetailEntity = loadChapterDetail(chapterId, comicId, chapterUrl)

    override suspend fun getChapterImages(
        comicId: Long,
        chapterId: Long,
        chapterUrl: String
    ): List<ImageEntity> = loadChapterImages(comicId, chapterId, chapterUrl)

    private suspend fun toComicDetail(manga: JSONObject): ComicDetailEntity {
        val uuid = manga.getString("id")
        val attributes = manga.getJSONObject("attributes")
        val relationships = manga.optJSONArray("relationships") ?: JSONArray()
        val related = List(relationships.length()) { relationships.getJSONObject(it) }
        // The cover is the file name of the first cover_art relationship, placed under
        // uploads/covers/<uuid>/; without such a relationship the cover stays empty.
        val cover = related.firstOrNull { it.getString("type") == "cover_art" }
            ?.optJSONObject("attributes")?.optString("fileName")
            ?.let { "${uploadsUrl()}/covers/$uuid/$it" } ?: ""
        val tags = attributes.optJSONArray("tags") ?: JSONArray()
        val mapper = GenreEntityMapper(this)
        val genres = List(tags.length()) { mapper(tags.getJSONObject(it)) }
        val altTitles = attributes.optJSONArray("altTitles") ?: JSONArray()
        // A missing or empty description object gives an empty description instead of being passed
        // to localized.
        val description = attributes.optJSONObject("description")
        // The id is derived from the uuid and the source name. An unknown or missing status counts
        // as ONGOING. The manga is NSFW when its contentRating is erotica or pornographic, or when
        // any of its genres is.
        return ComicDetailEntity(
            id = uuid.toId(comicSource().name),
            key = uuid,
            webUrl = "/title/$uuid",
            title = localized(attributes.getJSONObject("title")),
            altTitles = List(altTitles.length()) { localized(altTitles.getJSONObject(it)) }.joinToString("; "),
            cover = cover,
            author = related.filter { it.getString("type") == "author" }
                .mapNotNull { it.optJSONObject("attributes")?.optString("name") }
                .joinToString(),
            genres = genres,
            status = when (attributes.optString("status")) {
                "ongoing" -> ComicStatus.ONGOING
                "completed" -> ComicStatus.COMPLETED
                "hiatus" -> ComicStatus.PAUSED
                "cancelled" -> ComicStatus.ABANDONED
                else -> ComicStatus.ONGOING
            }.name,
            description = if (description == null || description.length() == 0) "" else localized(description),
            comicSource = comicSource().name,
            isNsfw = attributes.optString("contentRating") in listOf("erotica", "pornographic") ||
                genres.any { it.isNsfw },
        )
    }

    /**
     * English when the object has it, else its first value.
     */
    private fun localized(names: JSONObject): String =
        names.optString("en").ifEmpty { JSONValuesIterator(names).next().toString() }

    /**
     * The whole chapter feed of one manga, requested page by page.
     */
    internal suspend fun loadChapters(uuid: String): List<JSONObject> {
        val chapters = ArrayList<JSONObject>()
        var total: Int
        // The feed is read 500 chapters at a time, offset by the count collected so far. The loop
        // ends on an empty page, when the count reaches total, or when a request gives null; in
        // that last case the pages already read are kept. For a total of 1200 the offsets are 0,
        // 500 and 1000, and the third page of 200 ends the loop.
        do {
            val root = getJson(
                "${domain()}/manga/$uuid/feed?limit=500&offset=${chapters.size}" +
                    "&order[volume]=desc&order[chapter]=desc&includeFuturePublishAt=0"
            ) ?: break
            val data = root.getJSONArray("data")
            repeat(data.length()) { chapters.add(data.getJSONObject(it)) }
            // Without a total field, total equals the count so far and the loop ends after this
            // page.
            total = root.optInt("total", chapters.size)
        } while (data.length() > 0 && chapters.size < total)
        return chapters
    }

    internal fun mapChapters(comicId: Long, feed: List<JSONObject>): List<ChapterEntity> =
        feed.mapIndexed { index, chapter ->
            val uuid = chapter.getString("id")
            val attributes = chapter.getJSONObject("attributes")
            // optString yields "null" for a JSON null, so that text is treated like an absent
            // value.
            val number = attributes.optString("chapter").takeIf { it.isNotEmpty() && it != "null" }
            val title = attributes.optString("title").takeIf { it.isNotEmpty() && it != "null" }
            // Number 12 with title Fight gives "Chapter 12: Fight", a number alone gives "Chapter
            // 12", and neither gives "Oneshot". A missing or non-numeric chapter number takes its
            // order from the position counted from the end: in a feed of 3, index 0 gets 3. The
            // translatedLanguage "en" gives the branch "English".
            ChapterEntity(
                id = uuid.toId(comicSource().name),
                storyId = comicId,
                title = listOfNotNull(number?.let { "Chapter $it" }, title).joinToString(": ")
                    .ifEmpty { "Oneshot" },
                // The chapter's own id is its address on the API.
                webUrl = uuid,
                comicSource = comicSource().name,
                order = number?.toFloatOrNull() ?: (feed.size - index).toFloat(),
                createTime = dateFormat.tryParse(attributes.optString("publishAt")),
                // Each translation language is a branch.
                branch = Locale.forLanguageTag(attributes.optString("translatedLanguage"))
                    .getDisplayName(Locale.ENGLISH),
            )
        }

    internal suspend fun fetchChapters(comicUrl: String, comicId: Long): List<ChapterEntity> {
        return coroutineScope {
            val uuid = comicUrl.substringAfterLast("/")
            val chapterList = async {
                loadChapters(uuid)
            }
            mapChapters(comicId, chapterList.await())
        }
    }

    internal suspend fun loadChapterDetail(chapterId: Long, comicId: Long, chapterUrl: String): ChapterDetailEntity {
        // check runs its lambda only when the id equals Int.MIN_VALUE. The lambda throws
        // InvalidDataException, which takes the place of check's IllegalStateException.
        check(chapterId != Int.MIN_VALUE.toLong()) { throw InvalidDataException() }
        val chapterImages = getChapterImages(comicId, chapterId, chapterUrl)
        // Title stays empty because only the image list is fetched here.
        return ChapterDetailEntity(
            id = chapterId,
            storyId = comicId,
            webUrl = chapterUrl,
            comicSource = ComicSource.MANGADEX.name,
            images = chapterImages,
        )
    }

    internal suspend fun loadChapterImages(comicId: Long, chapterId: Long, chapterUrl: String): List<ImageEntity> {
        val domain = domain()
        // The chapter's webUrl is its uuid, so this asks the at-home server endpoint about that
        // chapter.
        val chapterImagesUrl = "$domain/at-home/server/${chapterUrl}?forcePort443=false"
        val chapterImagesResponse = getJson(chapterImagesUrl)?.getJSONObject("chapter")
        return if (chapterImagesResponse != null) {
            val hash = chapterImagesResponse.getString("hash")
            // Each page URL is the uploads address + /data/<hash>/ + the file name, so hash h and
            // file 1.png give .../data/h/1.png. The index follows the order of the data array, and
            // the api domain is sent as the referer.
            val imagesUrl = "${uploadsUrl()}/data/$hash/"
            val list = chapterImagesResponse.getJSONArray("data")
            val length = list.length()
            MutableList(length) { i ->
                ImageEntity(
                    index = i,
                    storyId = comicId,
                    chapterId = chapterId,
                    imageUrl = imagesUrl + list.getString(i),
                    referer = domain,
                )
            }
        } else {
            // No response yields no images.
            emptyList()
        }
    }

    /**
     * Returns the same raw feed JSON as loadChapters, without mapping it.
     */
    internal suspend fun loadComicFeed(
        id: String,
    ): List<JSONObject> = loadChapters(id)
}
