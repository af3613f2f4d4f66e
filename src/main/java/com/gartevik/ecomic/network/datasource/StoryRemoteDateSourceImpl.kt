package com.gartevik.ecomic.network.datasource

import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig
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
import io.ktor.http.HttpMethod
import io.ktor.http.encodeURLParameter

/**
 * Every call reads the API domain from remote config at request time, so a changed "api_domain"
 * value takes effect on the next request.
 */
class StoryRemoteDateSourceImpl(val ktorClient: KtorClient) : StoryRemoteDateSource {

    override suspend fun filter(
        filterName: String,
        genreId: String,
        storyType: Int,
        nsfw: String,
        status: ComicStatus,
        page: Int
    ): List<ComicEntity> {
        // Any failure, including a missing list in the response, yields an empty list, so callers
        // cannot distinguish errors from no results.
        return runCatching {
            val domain = ECRemoteConfig.getString("api_domain")
            ktorClient.request<ApiResponseList<ComicEntity>>(
                "$domain/api/v1/stories/filter?filterName=${filterName.encodeURLParameter()}&nsfw=$nsfw&genreId=$genreId&storyType=$storyType&status=${status.ordinal}&page=${if (page < 1) 1 else page}",
                HttpMethod.Get
            )
        }.getOrNull()?.data?.list ?: emptyList()
    }

    override suspend fun getChapterDetail(
        storyId: Long,
        chapterId: Long
    ): ChapterDetailEntity? {
        val response = runCatching {
            val domain = ECRemoteConfig.getString("api_domain")
            ktorClient.request<ApiResponse<ChapterDetailEntity>>(
                "$domain/api/v1/chapters/${storyId}/${chapterId}",
                HttpMethod.Get
            )
        }

        // Unlike the list calls, a failed request here throws instead of yielding null, so callers
        // can tell a connection error from a missing chapter (null data).
        if (response.isFailure) {
            throw Exception("Server connection error")
        }

        return response.getOrNull()?.data
    }

    override suspend fun getChapters(storyId: Long, isSelectAll: Boolean): List<ChapterEntity> {
        return runCatching {
            val domain = ECRemoteConfig.getString("api_domain")
            ktorClient.request<ApiResponseList<ChapterEntity>>(
                "$domain/api/v1/chapters/${storyId}?isSelectAll=$isSelectAll",
                HttpMethod.Get
            )
        }.getOrNull()?.data?.list ?: emptyList()
    }

    override suspend fun getGenres(storyType: Int?, nsfw: String?): List<GenreEntity> {
        return runCatching {
            val domain = ECRemoteConfig.getString("api_domain")
            val url = StringBuilder(domain)
            url.append("/api/v1/genres")
            if (storyType != null) {
                url.append("?storyType=${storyType}")
            }
            if (nsfw != null) {
                // The first present parameter opens the query with "?" and the second joins with
                // "&"; with both null the bare genres path is requested.
                url.append(if (storyType != null) "&nsfw=" else "?nsfw=")
                url.append(nsfw)
            }
            ktorClient.request<ApiResponseList<GenreEntity>>(url.toString(), HttpMethod.Get)
        }.getOrNull()?.data?.list ?: emptyList()
    }

    override suspend fun getImages(storyId: Long, chapterId: Long): List<ImageEntity> {
        return runCatching {
            val domain = ECRemoteConfig.getString("api_domain")
            ktorClient.request<ApiResponseList<ImageEntity>>(
                "$domain/api/v1/chapter-images/$storyId/$chapterId",
                HttpMethod.Get
            )
        }.getOrNull()?.data?.list ?: emptyList()
    }

    override suspend fun getStoryDetail(
        storyId: Long,
        index: Int,
        includeChapters: Boolean
    ): ComicDetailEntity? {
        val response = runCatching {
            val domain = ECRemoteConfig.getString("api_domain")
            ktorClient.request<ApiResponse<ComicDetailEntity>>(
                "$domain/api/v1/stories/${storyId}/${index}",
                HttpMethod.Get
            )
        }

        // On request failure the chapter list is never fetched and null is returned; the detail's
        // own chapters are always replaced, by an empty list unless includeChapters is set.
        val chapters = if (response.isFailure) return null else {
            // The chapter request asks for all chapters (isSelectAll = true).
            if (!includeChapters) emptyList() else getChapters(storyId, true)
        }

        return response.getOrNull()?.data?.copy(chapters = chapters)
    }

    override suspend fun getSuggestions(
        storyType: Int,
        genreIds: String,
        nsfw: String
    ): List<ComicDetailEntity> {
        return runCatching {
            val domain = ECRemoteConfig.getString("api_domain")
            ktorClient.request<ApiResponseList<ComicDetailEntity>>(
                "$domain/api/v1/stories/suggestions?genreIds=$genreIds&nsfw=$nsfw&storyType=$storyType",
                HttpMethod.Get
            )
        }.getOrNull()?.data?.list ?: emptyList()
    }

    override suspend fun increase(storyId: Long, flag: Boolean) {
        // Failures are ignored; the result is not used
        runCatching {
            val domain = ECRemoteConfig.getString("api_domain")
            ktorClient.request<ApiResponse<Boolean>>(
                "$domain/api/v1/stories/increase",
                HttpMethod.Post,
                body = IncreaseParamDto(storyId, flag)
            )
        }
    }

    override suspend fun search(
        keyword: String,
        storyType: Int,
        nsfw: String,
        status: ComicStatus,
        page: Int
    ): List<ComicEntity> {
        return runCatching {
            val domain = ECRemoteConfig.getString("api_domain")
            // Only the keyword is URL-encoded; the nsfw value goes into the query as given. Page
            // is clamped to at least 1 as in filter.
            ktorClient.request<ApiResponseList<ComicEntity>>(
                "$domain/api/v1/stories/search?keyword=${keyword.encodeURLParameter()}&nsfw=$nsfw&storyType=$storyType&status=${status.ordinal}&page=${if (page < 1) 1 else page}",
                HttpMethod.Get
            )
        }.getOrNull()?.data?.list ?: emptyList()
    }
}
