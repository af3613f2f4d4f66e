/*
 * Fetches stories, chapters, genres and images from a remote API through KtorClient, building each
 * URL from path segments under api/v1 plus optional query parameters. Every request is wrapped in
 * runCatching. List methods fall back to an empty list when the request throws or the response has
 * no list. Chapter detail turns a failure into ServerConnectionException, and story detail turns
 * one into null. getStoryDetail reuses getChapters to attach chapters, and increase posts a
 * counter update and discards both its result and any error.
 */
package com.gartevik.ecomic.data.remote.network.datasource

import com.gartevik.ecomic.common.exceptions.ServerConnectionException
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.model.entities.ImageEntity
import com.gartevik.ecomic.model.remote.ApiResponse
import com.gartevik.ecomic.model.remote.ApiResponseList
import com.gartevik.ecomic.model.remote.IncreaseParamDto
import com.gartevik.ecomic.network.ktor.KtorClient
import com.gartevik.ecomic.network.ktor.buildUrl
import io.ktor.http.HttpMethod

internal class StoryRemoteDateSourceImpl(
    private val ktorClient: KtorClient
) : StoryRemoteDateSource {


    override suspend fun filter(
        filterName: String?,
        genreId: String?,
        storyType: Int,
        nsfw: String?,
        status: ComicStatus,
        page: Int
    ): List<ComicEntity> {
        // An exception from the request, a null data or a null list all yield an empty list, so
        // callers cannot tell a failure from a search with no matches.
        return runCatching {
            // status is sent as its enum ordinal, so reordering ComicStatus changes the values the
            // server receives. page is clamped, so 0 or -3 is sent as 1.
            ktorClient.request<ApiResponseList<ComicEntity>>(
                url = ktorClient.buildUrl(
                    routes = listOf("api", "v1", "stories", "filter"),
                    params = mapOf(
                        "filterName" to filterName,
                        "nsfw" to nsfw,
                        "genreId" to genreId,
                        "storyType" to storyType,
                        "status" to status.ordinal,
                        "page" to page.coerceAtLeast(1)
                    )
                )
            )
        }.getOrNull()?.data?.list.orEmpty()
    }

    /**
     * Unlike the list methods, a failed request throws instead of returning a default. A
     * successful response whose data is null still returns null.
     */
    override suspend fun getChapterDetail(storyId: Long, chapterId: Long): ChapterDetailEntity? {
        return runCatching {
            ktorClient.request<ApiResponse<ChapterDetailEntity?>>(
                url = ktorClient.buildUrl(
                    routes = listOf("api", "v1", "chapters", storyId, chapterId)
                )
            )
        }.getOrElse {
            // The caught exception is dropped, so callers see only ServerConnectionException
            // without the underlying cause.
            throw ServerConnectionException()
        }.data
    }

    override suspend fun getChapters(
        storyId: Long,
        isSelectAll: Boolean
    ): List<ChapterEntity> {
        return runCatching {
            // Both ids go in the path, and isSelectAll goes in the query. Any failure gives an
            // empty list, the same as filter.
            ktorClient.request<ApiResponseList<ChapterEntity>>(
                url = ktorClient.buildUrl(
                    routes = listOf("api", "v1", "chapters", storyId),
                    params = mapOf("isSelectAll" to isSelectAll, "page" to null)
                )
            )
        }.getOrNull()?.data?.list.orEmpty()

    }

    /**
     * Both filters are nullable and are passed to buildUrl as they are. A failed request gives no
     * genres rather than an error.
     */
    override suspend fun getGenres(storyType: Int?, nsfw: String?): List<GenreEntity> {
        val genres = runCatching {
            ktorClient.request<ApiResponseList<GenreEntity>>(
                url = ktorClient.buildUrl(
                    routes = listOf("api", "v1", "genres"),
                    params = mapOf("storyType" to storyType, "nsfw" to nsfw)
                )
            )
        }.getOrNull()?.data?.list.orEmpty()
        return genres
    }

    /**
     * The image list for one chapter is addressed by story id and chapter id under chapter-images,
     * and a failure returns an empty list.
     */
    override suspend fun getImages(storyId: Long, chapterId: Long): List<ImageEntity> {
        return runCatching {
            ktorClient.request<ApiResponseList<ImageEntity>>(
                url = ktorClient.buildUrl(
                    routes = listOf("api", "v1", "chapter-images", storyId, chapterId)
                )
            )
        }.getOrNull()?.data?.list.orEmpty()
    }

    override suspend fun getStoryDetail(
        storyId: Long,
        storyType: Int,
        withChapters: Boolean
    ): ComicDetailEntity? {
        // A failed request returns null from the whole function before getChapters runs, so no
        // second request is made.
        val response = runCatching {
            ktorClient.request<ApiResponse<ComicDetailEntity?>>(
                url = ktorClient.buildUrl(
                    routes = listOf("api", "v1", "stories", storyId, storyType)
                )
            )
        }.getOrElse { return null }
        // When withChapters is true, a second request loads every chapter. If that request fails,
        // chapters is empty but the detail is still returned.
        val chapters = if (withChapters) getChapters(storyId, true) else emptyList()
        // copy always overwrites the chapters carried in the detail response, even with an empty
        // list when withChapters is false. If data is null, the chapters just fetched are
        // discarded.
        return response.data?.copy(
            chapters = chapters
        )
    }

    override suspend fun getSuggestions(
        genreIds: String?,
        storyType: Int,
        nsfw: String?
    ): List<ComicDetailEntity> {
        // genreIds is one string rather than a list. A failure or missing list yields no
        // suggestions.
        return runCatching {
            ktorClient.request<ApiResponseList<ComicDetailEntity>>(
                url = ktorClient.buildUrl(
                    routes = listOf("api", "v1", "stories", "suggestions"),
                    params = mapOf("genreIds" to genreIds, "nsfw" to nsfw, "storyType" to storyType)
                )
            )
        }.getOrNull()?.data?.list.orEmpty()
    }

    override suspend fun increase(storyId: Long, isView: Boolean) {
        // The runCatching result is ignored, so the returned Int and any exception never reach the
        // caller.
        runCatching {
            ktorClient.request<ApiResponse<Int>>(
                url = ktorClient.buildUrl(
                    routes = listOf("api", "v1", "stories", "increase")
                ),
                method = HttpMethod.Post,
                body = IncreaseParamDto(
                    storyId = storyId,
                    isView = isView
                )
            )
        }
    }

    override suspend fun search(
        keyword: String?,
        storyType: Int,
        nsfw: String?,
        status: ComicStatus,
        page: Int
    ): List<ComicEntity> {
        // Builds the query the same way as filter, with keyword in place of filterName and
        // genreId, so the same ordinal and page rules apply.
        return runCatching {
            ktorClient.request<ApiResponseList<ComicEntity>>(
                url = ktorClient.buildUrl(
                    routes = listOf("api", "v1", "stories", "search"),
                    params = mapOf(
                        "keyword" to keyword,
                        "nsfw" to nsfw,
                        "storyType" to storyType,
                        "status" to status.ordinal,
                        "page" to page.coerceAtLeast(1)
                    )
                )
            )
        }.getOrNull()?.data?.list.orEmpty()
    }
}
