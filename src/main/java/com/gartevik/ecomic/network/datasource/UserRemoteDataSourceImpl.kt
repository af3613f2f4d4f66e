/*
 * Talks to a remote REST API for a user's account, reading list and reading history. Each URL is
 * built from the "api_domain" remote-config value plus a versioned path. Every request runs
 * through KtorClient.request inside runCatching, so transport or parsing errors do not propagate:
 * fetches fall back to empty lists, and boolean writes fall back to false. Fetched DTOs become
 * local entities, each paired with a lite comic. The single-item update methods only build a param
 * DTO and delegate to the shared upsert methods below.
 */
package com.gartevik.ecomic.network.datasource

import com.gartevik.ecomic.common.toId
import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.model.entities.HistoryEntity
import com.gartevik.ecomic.model.entities.ReadingDetailRef
import com.gartevik.ecomic.model.entities.ReadingEntity
import com.gartevik.ecomic.model.remote.ApiResponse
import com.gartevik.ecomic.model.remote.ApiResponseList
import com.gartevik.ecomic.model.remote.ComicUserDto
import com.gartevik.ecomic.model.remote.DeleteHistoryDto
import com.gartevik.ecomic.model.remote.HistoryDetailParamDto
import com.gartevik.ecomic.model.remote.HistoryDto
import com.gartevik.ecomic.model.remote.HistoryParamDto
import com.gartevik.ecomic.model.remote.ReadingDetailParamDto
import com.gartevik.ecomic.model.remote.ReadingDto
import com.gartevik.ecomic.model.remote.ReadingParamDto
import com.gartevik.ecomic.model.remote.UserDto
import com.gartevik.ecomic.model.remote.toLiteComic
import com.gartevik.ecomic.network.ktor.KtorClient
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import timber.log.Timber

internal class UserRemoteDataSourceImpl(
    private val ktorClient: KtorClient
) : UserRemoteDataSource {
    /**
     * A failed request becomes null through getOrNull, and a null response, data or list leaves
     * the result empty. Callers therefore see the same empty list for a network error as for a
     * user with no history.
     */
    override suspend fun getHistories(comicsUid: String): List<HistoryDetail> {
        val response = runCatching {
            ktorClient.request<ApiResponseList<HistoryDto>>(
                url = "${ECRemoteConfig.getString("api_domain")}/api/v1/histories/$comicsUid",
                method = HttpMethod.Get,
                contentType = ContentType.Application.Json
            )
        }.getOrNull()

        val histories = arrayListOf<HistoryDetail>()
        response?.data?.list?.forEach {
            // Story and chapter ids are each built with toId from the raw id and that row's
            // sourceId. The sixth argument is the fixed literal 1 for every fetched row.
            val historyEntity = HistoryEntity(
                it.history.storyId.toId(it.history.sourceId),
                it.history.chapterId.toId(it.history.sourceId),
                it.history.currentPage,
                it.history.totalPage,
                it.history.createTime,
                1,
                it.history.sourceId
            )
            // The story summary sent alongside each history row is converted here, so every
            // HistoryDetail carries both its progress entity and its comic.
            val story = toLiteComic(it.story)
            val historyDetail = HistoryDetail(historyEntity, story)
            histories.add(historyDetail)
        }

        return histories
    }

    override suspend fun getReadings(comicsUid: String): List<ReadingDetailRef> {
        val response = runCatching {
            ktorClient.request<ApiResponseList<ReadingDto>>(
                url = "${ECRemoteConfig.getString("api_domain")}/api/v1/readings/$comicsUid",
                method = HttpMethod.Get,
                contentType = ContentType.Application.Json
            )
        }.getOrNull()

        val readings = arrayListOf<ReadingDetailRef>()
        response?.data?.list?.forEach {
            // Mirrors the history mapping, but carries the bookmark flag and no page counts. Ids
            // are again combined with the row's sourceId.
            val readingEntity = ReadingEntity(
                it.reading.storyId.toId(it.reading.sourceId),
                it.reading.isBookmark,
                it.reading.chapterId.toId(it.reading.sourceId),
                it.reading.createTime,
                1,
                it.reading.sourceId
            )
            val story = toLiteComic(it.story)
            val readingDetailRef = ReadingDetailRef(readingEntity, story)
            readings.add(readingDetailRef)
        }

        return readings
    }

    /**
     * Success means only that the request did not throw. The response data is never inspected,
     * unlike the other writes, which return true only when the server's data is true.
     */
    override suspend fun upsertUser(user: UserDto?): Boolean {
        return runCatching {
            ktorClient.request<ApiResponse<UserDto>>(
                url = "${ECRemoteConfig.getString("api_domain")}/api/v1/users",
                method = HttpMethod.Put,
                contentType = ContentType.Application.Json,
                body = user
            )
        }.onFailure {
            Timber.e(it)
        }.isSuccess
    }

    /**
     * Returns true only when the server answers with data true; an exception or null data yields
     * false. No content type is set because the DELETE carries no body.
     */
    override suspend fun cleanData(uid: String): Boolean {
        return runCatching {
            ktorClient.request<ApiResponse<Boolean>>(
                url = "${ECRemoteConfig.getString("api_domain")}/api/v1/users/clean/$uid",
                method = HttpMethod.Delete
            )
        }.getOrNull()?.data ?: false
    }

    /**
     * Null and an exception mean different things to a caller. Null means the request itself
     * failed. An exception means the request succeeded but the response had no data.
     */
    override suspend fun getUser(uid: String): UserDto? {
        val result = runCatching {
            ktorClient.request<ApiResponse<UserDto>>(
                url = "${ECRemoteConfig.getString("api_domain")}/api/v1/users/$uid",
                method = HttpMethod.Get,
                contentType = ContentType.Application.Json
            )
        }
        if (result.isFailure) {
            return null
        }
        return result.getOrNull()?.data ?: throw Exception("User is null")
    }

    /**
     * The bookmark flag and time are omitted, so they take ReadingParamDto's defaults. Only
     * chapter progress is sent.
     */
    override suspend fun updateReading(
        uid: String,
        comicSource: String,
        chapterId: String,
        comicsUid: String
    ): Boolean {
        val readingParam = ReadingParamDto(
            uuid = uid,
            storyId = comicsUid,
            sourceId = comicSource,
            chapterId = chapterId
        )
        return upsertReading(readingParam)
    }

    /**
     * chapterId is omitted here, so a bookmark change does not carry a chapter. updateTime is sent
     * as the record's createTime.
     */
    override suspend fun updateBookmark(
        uid: String,
        comicSource: String,
        comicsUid: String,
        isBookmark: Boolean,
        updateTime: Long
    ): Boolean {
        val readingParam = ReadingParamDto(
            uuid = uid,
            storyId = comicsUid,
            sourceId = comicSource,
            isBookmark = isBookmark,
            createTime = updateTime
        )
        return upsertReading(readingParam)
    }

    /**
     * Not part of the interface, so it is only reachable through this class type. Both
     * single-reading updates funnel through it, and a null param is sent as the body unchanged.
     */
    suspend fun upsertReading(readingParamDto: ReadingParamDto?): Boolean {
        return runCatching {
            ktorClient.request<ApiResponse<Boolean>>(
                url = "${ECRemoteConfig.getString("api_domain")}/api/v1/readings",
                method = HttpMethod.Put,
                contentType = ContentType.Application.Json,
                body = readingParamDto
            )
        }.getOrNull()?.data ?: false
    }

    /**
     * @param uid uid of user
     */
    override suspend fun upsertHistory(
        uid: String,
        historyParamDto: HistoryParamDto,
        comicsUserDto: ComicUserDto
    ): Boolean {
        // Wraps the single history and comic into one-element lists, so one-off saves reuse the
        // batch endpoint and its checks.
        val historyDetailParamDto = HistoryDetailParamDto(
            uuid = uid,
            histories = listOf(historyParamDto),
            comicsUser = listOf(comicsUserDto)
        )

        return upsertHistories(historyDetailParamDto)
    }

    /**
     * Use this to upsert multiple histories
     * @param historyDetailParamDto [HistoryDetailParamDto]
     *
     * @see [HistoryDetailParamDto]
     * @see [HistoryParamDto]
     */
    override suspend fun upsertHistories(historyDetailParamDto: HistoryDetailParamDto): Boolean {
        // Skips the request and reports success if either list is empty. For example, one history
        // with an empty comicsUser list returns true without contacting the server.
        if (historyDetailParamDto.histories.isEmpty() || historyDetailParamDto.comicsUser.isEmpty()) {
            return true
        }

        return runCatching {
            ktorClient.request<ApiResponse<Boolean>>(
                url = "${ECRemoteConfig.getString("api_domain")}/api/v1/histories/list",
                method = HttpMethod.Put,
                contentType = ContentType.Application.Json,
                body = historyDetailParamDto
            )
        }.getOrNull()?.data ?: false
    }

    /**
     * Same guard as upsertHistories: an empty readings or comicsUser list returns true with no
     * request sent.
     */
    override suspend fun upsertReadings(readingDetailParamDto: ReadingDetailParamDto): Boolean {
        if (readingDetailParamDto.readings.isEmpty() || readingDetailParamDto.comicsUser.isEmpty()) {
            return true
        }

        return runCatching {
            ktorClient.request<ApiResponse<Boolean>>(
                url = "${ECRemoteConfig.getString("api_domain")}/api/v1/readings/list",
                method = HttpMethod.Put,
                contentType = ContentType.Application.Json,
                body = readingDetailParamDto
            )
        }.getOrNull()?.data ?: false
    }

    /**
     * The history to remove is identified by user, story and source in a JSON body on a DELETE,
     * not in the path.
     */
    override suspend fun deleteHistory(uid: String, comicSource: String, comicsUid: String): Boolean {
        val deleteHistoryParam = DeleteHistoryDto(
            uuid = uid,
            storyId = comicsUid,
            sourceId = comicSource
        )
        return runCatching {
            ktorClient.request<ApiResponse<Boolean>>(
                url = "${ECRemoteConfig.getString("api_domain")}/api/v1/histories",
                method = HttpMethod.Delete,
                contentType = ContentType.Application.Json,
                body = deleteHistoryParam
            )
        }.getOrNull()?.data ?: false
    }

    /**
     * Uses the same path as getUser but with DELETE. Only a true data value counts as deleted.
     */
    override suspend fun deleteUser(uid: String): Boolean {
        return runCatching {
            ktorClient.request<ApiResponse<Boolean>>(
                url = "${ECRemoteConfig.getString("api_domain")}/api/v1/users/$uid",
                method = HttpMethod.Delete
            )
        }.getOrNull()?.data ?: false
    }

}
