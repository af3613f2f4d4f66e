/*
 * Scrapes a manga website into the app's genre, comic, chapter and image entities, reading both
 * HTML pages and JSON endpoints. Listing builds a filter-page URL from the filter and reads the
 * result cards. Comic detail fetches the comic page, then the chapter list, then matches the
 * page's genre links against known genres. Chapters come from two AJAX endpoints whose link lists
 * are merged by position, and each upload date is parsed as an absolute date or else as a relative
 * phrase. genresCache is state shared by getGenres, which fills it, and by getList and
 * getComicDetail, which call getGenres themselves when it is empty.
 */
package com.gartevik.ecomic.network.parser

import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.common.exceptions.NotFoundException
import com.gartevik.ecomic.common.extensions.attrAsAbsoluteUrl
import com.gartevik.ecomic.common.extensions.attrAsRelativeUrl
import com.gartevik.ecomic.common.extensions.selectFirstOrThrow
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
import com.gartevik.ecomic.network.ktor.KtorClient
import com.gartevik.ecomic.network.utils.parseHtml
import com.gartevik.ecomic.network.utils.parseJson
import com.gartevik.ecomic.network.utils.tryParse
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.jsoup.parser.Parser

class MangaFireParser(
    ktorClient: KtorClient,
    appConfig: AppConfig,
    dispatchers: EDispatchers
) : BaseStoryParser(ktorClient, appConfig, dispatchers) {

    /**
     * This source's name is stamped into every generated id and every comicSource field below.
     */
    override fun comicSource() = ComicSource.MANGAFIRE

    /**
     * Images are loaded eagerly through getChapterImages, and the slug itself is kept as webUrl.
     */
    override suspend fun getChapterDetail(
        comicId: Long,
        chapterId: Long,
        chapterSlug: String
    ): ChapterDetailEntity = ChapterDetailEntity(
        id = chapterId,
        storyId = comicId,
        webUrl = chapterSlug,
        comicSource = comicSource().name,
        images = getChapterImages(comicId, chapterId, chapterSlug)
    )

    /**
     * Matches absolute dates written as abbreviated month, two-digit day, comma, then year; the
     * English locale keeps month names matching whatever the device locale is.
     */
    private val dateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)

    override suspend fun getChapterImages(
        comicId: Long,
        chapterId: Long,
        chapterSlug: String
    ): List<ImageEntity> {
        // getChapters stores webUrl as "chapter/" plus the chapter's data-id, so passing that slug
        // yields an ajax/read/chapter/<id> path.
        val chapterUrl = "${domain()}/ajax/read/$chapterSlug"
        // A null response gives no images, while a failed result throws from getOrThrow.
        val responseBody = getRequest(chapterUrl, baseHeaders)
            ?.getOrThrow() ?: return emptyList()
        val imagesRoot = responseBody.parseJson()
            .getJSONObject("result")
            .getJSONArray("images")
        // Each image is a JSON array whose index 0 is the URL and index 2 an integer offset; other
        // entries are ignored.
        return List(imagesRoot.length()) { index ->
            val fields = imagesRoot.getJSONArray(index)
            val url = fields.getString(0)
            val offset = fields.getInt(2)
            ImageEntity(
                index = index,
                storyId = comicId,
                chapterId = chapterId,
                imageUrl = if (offset < 1) url else "$url#scrambled_$offset",
                referer = domain()
            )
        }
    }

    /**
     * Replaced as a whole on each getGenres call that gets a response; getList and getComicDetail
     * read it.
     */
    private val genresCache = ArrayList<GenreEntity>()
    /**
     * Reads genres from the filter page's checkbox list; a null response returns allGenres()
     * without touching the cache, and a page with no items caches allGenres() instead.
     */
    override suspend fun getGenres(): List<GenreEntity> {
        val filterPage = "${domain()}/filter"
        val filterPageBody = getRequest(filterPage, baseHeaders)
            ?.getOrThrow() ?: return allGenres()
        val filterPageDoc = filterPageBody.parseHtml()
        val genres = filterPageDoc.select(".genres > li")
            .map { li ->
                var title = li.selectFirstOrThrow("label").ownText()
                if (title.isNotEmpty()) {
                    // Only the first character is upper-cased, e.g. "action" becomes "Action"; the
                    // guard avoids substring and first() on empty label text.
                    title = title.first().uppercase() + title.substring(1)
                }
                // This input value is the key that getList sends as a genre[] query parameter.
                val key = li.selectFirstOrThrow("input").attr("value")
                GenreEntity(
                    id = key.toId(comicSource().name),
                    key = key,
                    name = title,
                    comicSource = comicSource().name,
                    isNsfw = GenreEntity.isNsfw(title)
                )
            }.ifEmpty { allGenres() }
        // Clearing first stops repeated calls from stacking duplicate entries.
        genresCache.clear()
        genresCache += genres
        return genres
    }

    override suspend fun getList(page: Int, filter: ListFilter): List<ComicEntity> {
        // Page and the "en" language are always sent; a search adds only the keyword.
        val url = "${domain()}/filter".toHttpUrl().newBuilder().apply {
            addQueryParameter("page", page.toString())
            addQueryParameter("language[]", "en")
            when (filter) {
                is ListFilter.Search -> {
                    addQueryParameter("keyword", filter.query)
                }
                is ListFilter.Advanced -> {
                    // Without unlocked features, every cached genre flagged NSFW is sent as an
                    // exclusion, e.g. key "x" becomes genre[]=-x, before the user's chosen genres
                    // are added.
                    if (!appConfig.isUnlockAllFeature()) {
                        (genresCache.ifEmpty { getGenres() }).forEach {
                            if (GenreEntity.isNsfw(it.name))
                                addQueryParameter("genre[]", "-" + it.key)
                        }
                    }
                    filter.genres.forEach {
                        addQueryParameter("genre[]", it.key)
                    }
                    // A chosen locale adds a second language[] value next to the fixed "en".
                    filter.locale?.let { addQueryParameter("language[]", it.language) }
                    filter.states.forEach {
                        // Only these four statuses have site values; any other status is sent as
                        // an empty status[] value.
                        val status = when (it) {
                            ComicStatus.ONGOING -> "releasing"
                            ComicStatus.COMPLETED -> "completed"
                            ComicStatus.ABANDONED -> "discontinued"
                            ComicStatus.PAUSED -> "on_hiatus"
                            else -> ""
                        }
                        addQueryParameter("status[]", status)
                    }
                    // Sort orders outside these four are sent as an empty sort value.
                    when (filter.sortOrder) {
                        SortOrder.UPDATED -> "recently_updated"
                        SortOrder.POPULARITY -> "most_viewed"
                        SortOrder.RATING -> "scores"
                        SortOrder.NEWEST -> "release_date"
                        else -> ""
                    }.let { sort ->
                        addQueryParameter("sort", sort)
                    }
                }
                // A null filter adds nothing beyond page and language.
                null -> {}
            }
        }.build()
        // Unlike the other methods, a failed request here is swallowed by getOrNull and returns an
        // empty list.
        val responseBody = getRequest(url.toString(), baseHeaders)
            ?.getOrNull() ?: return emptyList()
        val doc = responseBody.parseHtml(url.toString())
        return doc.select(".original.card-lg .unit .inner").map { div ->
            val publicUrl = div.selectFirstOrThrow(".info > a").attrAsRelativeUrl() ?: "Unknown"
            ComicEntity(
                id = publicUrl.toId(comicSource().name),
                key = publicUrl,
                webUrl = publicUrl,
                title = div.selectFirstOrThrow(".info > a").ownText(),
                cover = div.selectFirstOrThrow("img").attrAsAbsoluteUrl(),
                comicSource = comicSource().name,
            )
        }
    }

    override suspend fun getComicDetail(
        comicId: Long,
        comicSlug: String
    ): ComicDetailEntity {
        // A failed request throws from getOrThrow, while a null response or a null parse result
        // becomes NotFoundException.
        val doc = getRequest("${domain()}$comicSlug", baseHeaders)
            ?.getOrThrow()
            ?.parseHtml("${domain()}$comicSlug")
            ?: throw NotFoundException()
        // Set inside the genre mapping whenever any genre link title counts as NSFW, even when
        // that title matches no known genre.
        var isNsfw = false

        // fetch chapters
        val allChapters = getChapters(comicId, comicSlug)
        // Link texts are matched case-insensitively by name against the known genres; unmatched
        // titles are dropped from the list.
        val genres = doc.select("div.meta a[href*=/genre/]")
            .mapNotNull {
                val title = it.ownText().trim()
                if (GenreEntity.isNsfw(title)) isNsfw = true
                (genresCache.ifEmpty { getGenres() }).find { key ->
                    key.name.lowercase() == title.lowercase()
                }
            }

        return ComicDetailEntity(
            id = comicId,
            key = comicSlug,
            webUrl = comicSlug,
            title = doc.selectFirstOrThrow(".info > h1").ownText(),
            altTitles = doc.selectFirst(".info > h6")?.ownText() ?: "",
            cover = doc.selectFirstOrThrow("div.manga-detail div.poster img")
                .attrAsAbsoluteUrl(),
            author = doc.select("div.meta a[href*=/author/]").joinToString { it.ownText() },
            genres = genres,
            description = doc.selectFirstOrThrow("#synopsis div.modal-content").html(),
            status = when (doc.selectFirst(".info > p")?.ownText()
                ?.lowercase()
                ?.trim()) {
                "releasing" -> "ONGOING"
                "completed" -> "COMPLETED"
                "on_hiatus" -> "PAUSED"
                "discontinued" -> "ABANDONED"
                else -> null
            } ?: "",
            comicSource = comicSource().name,
            chapterCount = allChapters.size,
            latestChapterCreateTime = allChapters.firstOrNull()?.createTime ?: -1L,
            chapters = allChapters,
            isNsfw = isNsfw
        )
    }

    override suspend fun getChapters(comicId: Long, comicSlug: String): List<ChapterEntity> {
        // The manga id is whatever follows the last dot of the slug, e.g. "/manga/name.ab12" gives
        // "ab12".
        val mangaId = comicSlug.substringAfterLast('.')
        val chapterListUrl = "${domain()}/ajax/read/$mangaId/chapter/en"
        val responseBody = getRequest(chapterListUrl, baseHeaders)
            ?.getOrThrow() ?: return emptyList()
        // The result's html field is a fragment whose links carry the data-id and data-number read
        // below.
        val html = responseBody.parseJson()
            .getJSONObject("result")
            ?.getString("html") ?: return emptyList()
        val chapterLinks = Parser.parseBodyFragment(html, "")
            .select("ul li a")
            ?: return emptyList()
        // This second endpoint lists the same chapters with titles and dates; its links are paired
        // with chapterLinks by index, so both lists must share one order and the second must be no
        // longer than the first.
        val mangaUrl = "${domain()}/ajax/manga/$mangaId/chapter/en"
        val mangaDoc = getRequest(mangaUrl, baseHeaders)
            ?.getOrThrow()
            ?.let { it.parseJson().getString("result") }
            ?.let { Parser.parseBodyFragment(it, "") }
        mangaDoc?.select("ul li a")
            ?.forEachIndexed { index, element ->
                chapterLinks[index].apply {
                    // The last span holds the upload date text, stashed as an attribute on the
                    // paired link for the mapping below.
                    val time = element.select("span").lastOrNull()?.ownText() ?: ""
                    attr("upload-date", time)
                    // The text after the last colon of the first span becomes a subtitle, e.g.
                    // title "Chap 5" with span "Vol 1 Chap 5: Start" gives "Chapter 5: Start".
                    val ph = element.selectFirst("span")?.text().orEmpty().split(":").last().trim()
                    val otherTitle = (element.attr("title")
                        .replace("Chap", "Chapter") + (if (ph.isNotBlank()) ": $ph" else "")).trim()
                    attr("other-title", otherTitle)
                }
            }
        return chapterLinks.map { a ->
            val uploadDate = a.attr("upload-date")
            // tryParse signals failure with -1, which triggers the relative-time parsing below.
            var createTime = dateFormat.tryParse(uploadDate)
            if (createTime == -1L) {
                var cal: Long? = null
                // Only the first number counts, e.g. "3 days ago" gives 3; with no number the time
                // stays -1.
                val delta = Regex("(\\d+)")
                    .find(uploadDate)
                    ?.value
                    ?.toIntOrNull()
                if (delta != null) {
                    val calc = Calendar.getInstance()
                    // Branches are tried in order and the first word list with a case-insensitive
                    // substring match wins, so one-letter tokens such as "d" and "h" also match
                    // inside longer words.
                    when {
                        listOf(
                            "hari",
                            "gün",
                            "jour",
                            "día",
                            "dia",
                            "day",
                            "days",
                            "d",
                            "день",
                        ).any { uploadDate.contains(it, true) } -> {
                            calc.add(Calendar.DAY_OF_MONTH, -delta)
                            cal = calc.timeInMillis
                        }

                        // Month text is excluded here because "month" contains "h".
                        listOf("jam",
                            "saat",
                            "heure",
                            "hora",
                            "horas",
                            "hour",
                            "hours",
                            "h",
                            "ساعات",
                            "ساعة").any { uploadDate.contains(it, true) } &&
                            !uploadDate.contains("month", true)
                            -> {
                            calc.add(Calendar.HOUR, -delta)
                            cal = calc.timeInMillis
                        }

                        listOf("menit",
                            "dakika",
                            "min",
                            "minute",
                            "minutes",
                            "minuto",
                            "mins",
                            "phút",
                            "минут",
                            "دقيقة").any { uploadDate.contains(it, true) }
                            -> {
                            calc.add(Calendar.MINUTE, -delta)
                            cal = calc.timeInMillis
                        }

                        listOf("detik",
                            "segundo",
                            "second",
                            "ثوان").any { uploadDate.contains(it, true) } -> {
                            calc.add(Calendar.SECOND, -delta)
                            cal = calc.timeInMillis
                        }

                        listOf("month",
                            "months",
                            "أشهر",
                            "mois").any { uploadDate.contains(it, true) } -> {
                            calc.add(Calendar.MONTH, -delta)
                            cal = calc.timeInMillis
                        }

                        listOf("year").any { uploadDate.contains(it, true) } -> {
                            calc.add(Calendar.YEAR, -delta)
                            cal = calc.timeInMillis
                        }
                    }
                    // A number with no recognized unit leaves cal null, so the time stays -1.
                    createTime = cal ?: -1L
                }
            }
            // Titles without an other-title fall back to "Chapter <data-number>", and order is
            // data-number parsed as a float, e.g. "10.5".
            ChapterEntity(
                id = a.attr("data-id").toId(comicSource().name),
                storyId = comicId,
                title = a.attr("other-title")
                    .ifBlank { "Chapter ${a.attr("data-number")}" },
                webUrl = "chapter/" + a.attr("data-id"),
                comicSource = comicSource().name,
                createTime = createTime,
                order = a.attr("data-number").toFloat(),
                branch = "English"
            )
        }
    }
}
