/*
 * Turns a story website's HTML pages and its JSON chapter endpoint into the app's comic, chapter
 * and genre entities. Each public method joins domain() with a relative path, fetches it through
 * getRequest with baseHeaders, and reads the page with jsoup selectors. getComicDetail and
 * getChapters both pull a story alias out of an inline script with storyAlias. loadChapters then
 * fetches chapters by comic id and builds each chapter URL from that alias and a slug of the
 * chapter name, and getChapterDetail later reads pages at such URLs. Where a page gives no numeric
 * id, ids fall back to generateUid on the relative URL.
 */
package com.gartevik.ecomic.network.parser

import androidx.collection.ArraySet
import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.common.exceptions.InvalidDataException
import com.gartevik.ecomic.common.exceptions.NotFoundException
import com.gartevik.ecomic.common.extensions.attrAsRelativeUrl
import com.gartevik.ecomic.common.extensions.generateUid
import com.gartevik.ecomic.common.extensions.selectFirstOrThrow
import com.gartevik.ecomic.common.extensions.src
import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.common.isValid
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.Tag
import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.model.remote.ListFilter
import com.gartevik.ecomic.model.remote.oneOrThrowIfMany
import com.gartevik.ecomic.model.remote.Position
import com.gartevik.ecomic.model.remote.SortOrder
import com.gartevik.ecomic.network.AppConfig
import com.gartevik.ecomic.network.ktor.KtorClient
import com.gartevik.ecomic.network.utils.UserAgents
import com.gartevik.ecomic.network.utils.headersBuilder
import com.gartevik.ecomic.network.utils.parseHtml
import com.gartevik.ecomic.network.utils.parseJson
import com.gartevik.ecomic.network.utils.toCamelCase
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import okhttp3.Headers
import org.jsoup.nodes.Document
import java.net.URLEncoder

/**
 * Builds on BaseStoryParser, which supplies domain(), getRequest and appConfig used throughout;
 * the class keeps no state of its own between calls.
 */
open class TruyenHoanParser(
    ktorClient: KtorClient,
    appConfig: AppConfig,
    dispatchers: EDispatchers
) : BaseStoryParser(ktorClient, appConfig, dispatchers) {
    override fun comicSource(): ComicSource {
        return ComicSource.TRUYENFULL
    }

    /**
     * This is a getter rather than a stored value, so UserAgents.mobileRandom() runs again on
     * every access and each request gets a freshly built header set.
     */
    override val baseHeaders: Headers
        get() = headersBuilder {
            add("User-Agent", UserAgents.mobileRandom())
        }

    override suspend fun getChapterDetail(
        comicId: Long,
        chapterId: Long,
        chapterUrl: String
    ): ChapterDetailEntity {
        // A URL failing isValid() is rejected before any request is made, and a null response from
        // getRequest becomes NotFoundException.
        if (!chapterUrl.isValid()) throw InvalidDataException()
        val url = StringBuilder(domain()).append(chapterUrl)
        val response =
            getRequest(url = url.toString(), headers = baseHeaders) ?: throw NotFoundException()
        val doc = response.getOrThrow().parseHtml()

        val id = chapterId
        // Missing content, story title or chapter title elements yield empty strings rather than
        // an error.
        val content = doc.selectFirst("#chapter-c")?.html() ?: ""
        val name = doc.selectFirst(".truyen-title")?.text() ?: ""
        val chapterTitle = doc.selectFirst(".chapter-title")?.text()?.trim() ?: ""

        val prevElement = doc.selectFirst("a#prev_chap")
        val prevUrl = prevElement?.attrAsRelativeUrl() ?: ""
        val prevCid = prevElement?.attr("data-cid") ?: ""
        // The id prefers the link's numeric data-cid and otherwise hashes the relative URL; it is
        // computed even without a link but only kept when a Position is built below.
        val prevId = prevCid.toLongOrNull() ?: prevUrl.generateUid(comicSource())
        // A link whose URL is javascript:void(0) marks no neighbouring chapter, so it becomes an
        // empty Position just like a missing link.
        val prevChapter = if (prevElement != null && prevUrl != "javascript:void(0)") Position(prevId, prevUrl)
        else Position()

        val nextElement = doc.selectFirst("a#next_chap")
        val nextUrl = nextElement?.attrAsRelativeUrl() ?: ""
        val nextCid = nextElement?.attr("data-cid") ?: ""
        val nextId = nextCid.toLongOrNull() ?: nextUrl.generateUid(comicSource())
        val nextChapter = if (nextElement != null && nextUrl != "javascript:void(0)") Position(nextId, nextUrl)
        else Position()

        // The ad block's outer HTML is cut out of the chapter HTML by plain string replacement, so
        // it is removed only where its markup matches the content text exactly.
        val chapterDetail = ChapterDetailEntity(
            id = id,
            storyId = comicId,
            webUrl = chapterUrl,
            novelContent = content.replace(doc.select("#ads-chapter-pc-top").outerHtml(), ""),
            nextChapter = nextChapter,
            previousChapter = prevChapter,
            comicSource = comicSource().name,
            storyTitle = name,
            title = chapterTitle,
        )
        // Long content is spread over the four content fields
        val chunks = chapterDetail.novelContent.chunked(60000)
        // Each field holds up to 60,000 characters. For 130,000 characters the fields get 60,000,
        // 60,000, 10,000 and an empty string, and text past 240,000 characters is not stored.
        return chapterDetail.copy(
            comicSource = comicSource().name,
            novelContent = chunks.getOrNull(0) ?: "",
            novelContent1 = chunks.getOrNull(1) ?: "",
            novelContent2 = chunks.getOrNull(2) ?: "",
            novelContent3 = chunks.getOrNull(3) ?: "",
        )
    }

    override suspend fun getChapters(comicId: Long, comicUrl: String): List<ChapterEntity> =
        coroutineScope {
            if (!comicUrl.isValid()) throw InvalidDataException()

            val url = StringBuilder(domain()).append(comicUrl)
            val response =
                getRequest(
                    url = url.toString(),
                    headers = baseHeaders
                ) ?: throw NotFoundException()
            val doc = response.getOrThrow().parseHtml()
            // The page is fetched only to find the story alias, and a page with no alias script
            // gives an empty list. Otherwise loadChapters queries by comicId and uses the alias
            // just to build chapter URLs; the async block is awaited at once, so the work runs in
            // sequence.
            val chapterAlias = doc.storyAlias()
                ?: return@coroutineScope emptyList()

            coroutineScope {
                async {
                    loadChapters(
                        comicId = comicId,
                        comicAlias = chapterAlias,
                    )
                }
            }.await() ?: emptyList()
        }

    override suspend fun getComicDetail(
        comicId: Long,
        comicUrl: String
    ): ComicDetailEntity = coroutineScope {
        if (!comicUrl.isValid()) throw InvalidDataException()

        // Load comic detail
        val url = StringBuilder(domain()).append(comicUrl)
        val response =
            getRequest(
                url = url.toString(),
                headers = baseHeaders
            ) ?: throw NotFoundException()
        val doc = response.getOrThrow().parseHtml()

        // Populate comic detail
        val detail = doc.selectFirstOrThrow(".col-truyen-main")

        val id = comicId
        // Fields are read inside the main column element found by selectFirstOrThrow above, and
        // each missing child node falls back to an empty default.
        val title = detail.selectFirst(".title")?.text() ?: ""
        val coverImage = detail.selectFirst(".book img")?.src() ?: ""
        val author = detail.selectFirst(".info a[itemprop=author]")?.text() ?: ""
        // The text after the colon of the status heading is trimmed and lowercased, so "Trạng
        // thái: Full" gives "full" and COMPLETED; a missing heading or any other wording counts as
        // ONGOING.
        val status =
            when (detail.selectFirst("h3:contains(Trạng thái:)")?.text()?.substringAfter(":")?.trim()?.lowercase()) {
                "full", "hoàn thành" -> ComicStatus.COMPLETED
                else -> ComicStatus.ONGOING
            }

        // The description HTML gets a fixed paragraph in front, and an absent description leaves
        // only that paragraph.
        val description =
            "<p>Xem nhiều hơn tại Mọt Truyện Tranh </p>${detail.selectFirst(".desc .desc-text")?.html() ?: ""}"

        // Links without a relative URL are skipped, and collecting into an ArraySet keeps entities
        // that compare equal only once before the list is made.
        val genres =
            detail.select(".info a[itemprop=genre]")
                .mapNotNullTo(ArraySet<GenreEntity>()) { node ->
                    val tagUrl = node.attrAsRelativeUrl() ?: return@mapNotNullTo null
                    val tagName = node.attr("title")
                    GenreEntity(
                        id = tagUrl.generateUid(comicSource()),
                        key = tagUrl,
                        name = tagName.toCamelCase(),
                        comicSource = comicSource().name,
                        webUrl = tagUrl
                    )
                }.toList()
        // A numeric ratingCount is multiplied by 3452 to form the follows value, or becomes -1
        // when the count is missing or not a number. A count of 10 gives 34520 and views of 1231 +
        // 17260 = 18491. For -1, integer division gives 0, so views are 1231.
        val rating =
            detail.select("span[itemprop=ratingCount]").text().trim().toLongOrNull()?.times(3452)
                ?: -1L
        val viewCount = 1231 + rating / 2

        // Chapters are loaded the same way as in getChapters, and a page without an alias script
        // still yields a detail with no chapters and chapterCount 0.
        val chapterAlias = doc.storyAlias()
        val chapters =
            if (chapterAlias == null) emptyList()
            else coroutineScope {
                async {
                    loadChapters(
                        comicId = id,
                        comicAlias = chapterAlias,
                    )
                }
            }.await() ?: emptyList()

        // key is the numeric comicId as text, and altTitles repeats the title.
        ComicDetailEntity(
            id = id,
            key = comicId.toString(),
            webUrl = comicUrl,
            title = title,
            altTitles = title,
            cover = coverImage,
            author = author,
            genres = genres,
            status = status.name,
            description = description,
            comicSource = comicSource().name,
            follows = rating,
            views = viewCount,
            chapterCount = chapters.size,
            chapters = chapters
        )
    }

    override suspend fun getGenres(): List<GenreEntity> = withIOContext {
        val url = StringBuilder(domain())
        // A null response gives an empty list instead of the NotFoundException the detail methods
        // throw.
        val response =
            getRequest(url = url.toString(), headers = baseHeaders) ?: return@withIOContext emptyList()
        val doc = response.getOrThrow().parseHtml()

        // The blacklisted keys are matched against the slash-stripped keys built below.
        val blacklistGenre =
            appConfig.getBlacklistGenres(comicSource().name)

        val baseGenres =
            doc.select(".list-cat a").mapNotNullTo(ArraySet<GenreEntity>()) { genre ->
                val name = genre.attr("title")
                genre.attrAsRelativeUrl()?.let { url ->
                    val key = url.removePrefix("/")
                    GenreEntity(
                        id = key.generateUid(comicSource()),
                        key = key,
                        name = name.toCamelCase(),
                        comicSource = comicSource().name,
                        webUrl = url.removePrefix("/")
                    )
                }
            }.toList()
        // Falls back to the full genre list when the page yields none, then removes blacklisted
        // keys; sorting happens before distinctBy, so for duplicate ids the one with the greatest
        // key wins.
        return@withIOContext baseGenres.ifEmpty { allGenres() }
            .filter { it.key !in blacklistGenre }
            .sortedByDescending { it.key }
            .distinctBy { it.id }
    }

    override suspend fun getList(page: Int, filter: ListFilter): List<ComicEntity> =
        withIOContext {
            val url = StringBuilder(domain())
            when (filter) {
                is ListFilter.Search -> {
                    // Search passes the URL-encoded query and the page as query parameters, so
                    // even page 1 carries &page=1.
                    url.append("/tim-kiem/?tukhoa=")
                        .append(URLEncoder.encode(filter.query, "UTF-8"))
                        .append("&page=")
                        .append(page.toString())
                }

                is ListFilter.Advanced -> {
                    // In the ALL order with genres chosen, the path becomes the genre's key. Any
                    // other order picks a listing path, and orders without their own path share
                    // the full-story listing.
                    if (filter.sortOrder == SortOrder.ALL && filter.genres.isNotEmpty()) {
                        filter.genres.oneOrThrowIfMany()?.let { url.append("/${it.key}") }
                    } else {
                        when (filter.sortOrder) {
                            SortOrder.RATING -> {
                                url.append("/truyen-hot")
                            }

                            SortOrder.UPDATED -> {
                                url.append("/truyen-moi-cap-nhat")
                            }

                            SortOrder.ALL -> {
                                url.append("/truyen-full")
                            }

                            else -> {
                                url.append("/truyen-full")
                            }

                        }
                    }
                    // Pages past 1 add a path suffix: page 3 with UPDATED requests domain +
                    // "/truyen-moi-cap-nhat/trang-3".
                    if (page > 1) url.append("/trang-$page")
                }

                // With no filter, the latest-updated listing is used.
                null -> {
                    url.append("/truyen-moi-cap-nhat")
                    if (page > 1) url.append("/trang-$page")
                }
            }
            val response =
                getRequest(url = url.toString(), headers = baseHeaders)
                    ?: return@withIOContext emptyList()

            val doc = response.getOrThrow().parseHtml()
            // From page 2 on, a page with no pagination children is treated as past the end and
            // yields an empty list, which ends further paging.
            if (page >= 2 && (doc.selectFirst(".pagination")?.children()?.size ?: 0) == 0) {
                return@withIOContext emptyList()
            }
            // Rows missing a link, a lazy cover image or a title are dropped, and the cover's
            // "_small." marker is swapped for "_large.".
            doc.select(".col-truyen-main .list-truyen .row").mapNotNull { data ->
                val comicUrl = data.selectFirst("a")?.attrAsRelativeUrl() ?: return@mapNotNull null
                val coverUrl = data.selectFirst(".lazyimg")?.attr("data-image")?.replace("_small.", "_large.") ?: return@mapNotNull null
                val title = data.selectFirst(".truyen-title")?.text() ?: return@mapNotNull null

                // The key is the URL text after its last dot with slashes removed, so
                // "/story.12345/" gives "12345" and id 12345. A non-numeric result falls back to a
                // hash of the whole URL.
                val comicId = comicUrl.substringAfterLast(".").replace("/", "")
                val externalId = comicId.toLongOrNull() ?: comicUrl.generateUid(comicSource())

                // Tags follow the label classes in NEW, FULL, HOT order and are joined with ", ".
                val tags = mutableListOf<Tag>()
                if (data.selectFirst(".label-new") != null) tags.add(Tag.NEW)
                if (data.selectFirst(".label-full") != null) tags.add(Tag.FULL)
                if (data.selectFirst(".label-hot") != null) tags.add(Tag.HOT)

                ComicEntity(
                    id = externalId,
                    key = comicId,
                    title = title,
                    altTitles = title,
                    cover = coverUrl,
                    webUrl = comicUrl,
                    comicSource = comicSource().name,
                    tags = tags.joinToString()
                )
            }
        }

    /**
     * Reads the items array of the chapter endpoint for comicId and returns chapters from the last
     * item to the first, each with order equal to its index, so orders descend through the list. A
     * null response gives an empty list.
     */
    private suspend fun loadChapters(
        comicId: Long,
        comicAlias: String
    ): List<ChapterEntity> = withIOContext {
        val url = StringBuilder("${domain()}/api/chapters/$comicId")
        val response =
            getRequest(
                url = url.toString(),
                headers = baseHeaders
            ) ?: return@withIOContext emptyList()
        val jsonObj = response.getOrThrow().parseJson().getJSONArray("items")
        val jsonLen = jsonObj.length()
        val chapters = ArrayList<ChapterEntity>(jsonLen)
        // Walking from the end means the first entity added has order jsonLen - 1; with 3 items
        // the orders run 2, 1, 0.
        var i = jsonLen - 1

        while (i >= 0) {
            val fullName = jsonObj.getJSONObject(i).getString("chapter_name")
            val chapterId = jsonObj.getJSONObject(i).getString("chapterID")
            // A non-numeric chapterID falls back to the current time in milliseconds.
            var id = System.currentTimeMillis()
            id = chapterId.toLongOrNull() ?: id
            // The slug keeps only the text before the first colon and lowercases it. It folds
            // Vietnamese vowels and đ to plain letters, turns punctuation and spaces into hyphens,
            // collapses runs and trims the ends, so "Chương 1: Mở đầu" becomes "chuong-1".
            val slug =
                fullName.split(":")[0].lowercase()
                    .replace("à|á|ạ|ả|ã|â|ầ|ấ|ậ|ẩ|ẫ|ă|ằ|ắ|ặ|ẳ|ẵ".toRegex(), "a")
                    .replace("è|é|ẹ|ẻ|ẽ|ê|ề|ế|ệ|ể|ễ".toRegex(), "e")
                    .replace("ì|í|ị|ỉ|ĩ".toRegex(), "i")
                    .replace("ò|ó|ọ|ỏ|õ|ô|ồ|ố|ộ|ổ|ỗ|ơ|ờ|ớ|ợ|ở|ỡ".toRegex(), "o")
                    .replace("ù|ú|ụ|ủ|ũ|ư|ừ|ứ|ự|ử|ữ".toRegex(), "u")
                    .replace("ỳ|ý|ỵ|ỷ|ỹ".toRegex(), "y").replace("đ", "d").replace(
                        "!|@|%|\\^|\\*|\\(|\\)|\\+|\\=|\\<|\\>|\\?|\\/|,|\\.|\\:|\\;|\\'| |\\\"|\\&|\\#|\\[|\\]|\\“|\\”|~|$|_"
                            .toRegex(),
                        "-"
                    ).replace("-+".toRegex(), "-") // Xóa bỏ các ký tự gạch ngang ở đầu và cuối
                    .replace("^\\-+|\\-+$".toRegex(), "")
            // Chapter URLs are built from the alias and slug rather than read from the endpoint,
            // so getChapterDetail only finds pages whose paths follow this same pattern.
            val chapterUrl = "/$comicAlias/$slug.html"
            // The title keeps the full chapter_name, including any text after the colon.
            val name = jsonObj.getJSONObject(i).getString("chapter_name")
            chapters.add(
                ChapterEntity(
                    id = id,
                    storyId = comicId,
                    webUrl = chapterUrl,
                    title = name,
                    order = i.toFloat(),
                    comicSource = comicSource().name,
                    branch = "Tiếng Việt"
                )
            )
            --i
        }

        chapters
    }

    /**
     * Get alias of the comic
     */
    private fun Document.storyAlias(): String? {
        // Returns the text between the first and last single quote of the first script whose
        // trimmed body contains storyAlias, matched case-sensitively; "var storyAlias =
        // 'my-story';" gives "my-story". That script needs at least two single quotes, and no
        // matching script gives null.
        val elements = getElementsByTag("script")
        for (element in elements) {
            val data = element.data().trim()
            if (data.contains("storyAlias", false)) {
                val start = data.indexOf("'")
                val end = data.lastIndexOf("'")
                return data.substring(start + 1, end)
            }
        }
        return null
    }
}
