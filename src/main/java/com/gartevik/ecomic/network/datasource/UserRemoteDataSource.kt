/*
 * Declares suspend operations for a user's remote record and per-comic data: fetching, upserting
 * and deleting the user, clearing their data, and reading or writing reading progress, history and
 * bookmarks. Reads are keyed by comicsUid alone, while the update and delete calls for one comic
 * also take uid and comicSource.
 */
package com.gartevik.ecomic.network.datasource

import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.model.entities.ReadingDetailRef
import com.gartevik.ecomic.model.remote.ComicUserDto
import com.gartevik.ecomic.model.remote.HistoryDetailParamDto
import com.gartevik.ecomic.model.remote.HistoryParamDto
import com.gartevik.ecomic.model.remote.ReadingDetailParamDto
import com.gartevik.ecomic.model.remote.UserDto

interface UserRemoteDataSource {
    suspend fun getUser(uid: String): UserDto?

    suspend fun upsertUser(user: UserDto?): Boolean

    suspend fun deleteUser(uid: String): Boolean

    suspend fun cleanData(uid: String): Boolean

    suspend fun getReadings(comicsUid: String): List<ReadingDetailRef>

    /**
     * chapterId is the chapter to record for the comic that comicsUid and comicSource identify.
     */
    suspend fun updateReading(
        uid: String,
        comicSource: String,
        chapterId: String,
        comicsUid: String
    ): Boolean

    suspend fun getHistories(comicsUid: String): List<HistoryDetail>

    /**
     * updateTime is passed in by the caller, not set here, so the caller decides the timestamp.
     */
    suspend fun updateBookmark(
        uid: String,
        comicSource: String,
        comicsUid: String,
        isBookmark: Boolean,
        updateTime: Long
    ): Boolean

    suspend fun deleteHistory(
        uid: String,
        comicSource: String,
        comicsUid: String
    ): Boolean

    /**
     * The batch forms take one parameter object each, unlike the single-comic calls that pass
     * their fields as separate arguments.
     */
    suspend fun upsertHistories(historyDetailParamDto: HistoryDetailParamDto): Boolean

    suspend fun upsertReadings(readingDetailParamDto: ReadingDetailParamDto): Boolean

    /**
     * comicsUserDto is sent alongside the history parameters.
     */
    suspend fun upsertHistory(
        uid: String,
        historyParamDto: HistoryParamDto,
        comicsUserDto: ComicUserDto
    ): Boolean

}
