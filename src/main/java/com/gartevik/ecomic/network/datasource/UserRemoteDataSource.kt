package com.gartevik.ecomic.network.datasource

import com.gartevik.ecomic.model.remote.ApiResponse
import com.gartevik.ecomic.model.remote.ApiResponseList
import com.gartevik.ecomic.model.remote.ComicUserDto
import com.gartevik.ecomic.model.remote.HistoryDetailParamDto
import com.gartevik.ecomic.model.remote.HistoryDto
import com.gartevik.ecomic.model.remote.HistoryParamDto
import com.gartevik.ecomic.model.remote.ReadingDetailParamDto
import com.gartevik.ecomic.model.remote.ReadingDto
import com.gartevik.ecomic.model.remote.UserDto

interface UserRemoteDataSource {
    suspend fun getUser(uid: String): ApiResponse<ComicUserDto?>

    suspend fun upsertUser(userDto: UserDto): ApiResponse<ComicUserDto?>

    suspend fun deleteUser(uid: String): ApiResponse<Unit?>

    suspend fun cleanData(uid: String): ApiResponse<Unit?>

    /**
     * Readings and histories are looked up by a String user id, while the story source uses Int.
     */
    suspend fun getReadings(userId: String): ApiResponseList<ReadingDto?>

    suspend fun updateReading(
        comicId: String,
        chapterId: String,
        storyId: String,
        userId: String
    ): ApiResponse<ReadingDto?>

    suspend fun getHistories(userId: String): ApiResponseList<HistoryDto?>

    suspend fun updateBookmark(
        comicId: String,
        storyId: String,
        userId: String,
        isBookmarked: Boolean,
        updatedAt: Long
    ): ApiResponse<HistoryDto?>

    suspend fun deleteHistory(
        comicId: String,
        storyId: String,
        userId: String
    ): ApiResponse<Unit?>

    /**
     * The upsertHistories return type is a list of ReadingDto, and the upsertReadings return type
     * is a list of HistoryDto, the reverse of their names; callers must follow these types.
     */
    suspend fun upsertHistories(history: HistoryDetailParamDto): ApiResponseList<ReadingDto?>

    suspend fun upsertReadings(reading: ReadingDetailParamDto): ApiResponseList<HistoryDto?>

    /**
     * comicUserDto may be null, and it is sent alongside the history parameters.
     */
    suspend fun upsertHistory(
        userId: String,
        historyDto: HistoryParamDto,
        comicUserDto: ComicUserDto?
    ): ApiResponse<HistoryDto?>

}
