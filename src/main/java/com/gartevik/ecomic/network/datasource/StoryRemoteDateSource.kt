package com.gartevik.ecomic.network.datasource

import com.gartevik.ecomic.model.ComicStatus

/**
 * Every method returns Any?, so callers must cast the result to the type they expect.
 */
interface StoryRemoteDateSource {
    suspend fun getStoryDetail(
        storyId: Long,
        userId: Int,
        isAscending: Boolean
    ): Any?

    suspend fun getImages(
        storyId: Long,
        chapterId: Long
    ): Any?

    suspend fun getChapters(
        storyId: Long,
        isAscending: Boolean
    ): Any?

    suspend fun getChapterDetail(
        storyId: Long,
        chapterId: Long
    ): Any?

    suspend fun getGenres(
        storyId: Int?,
        page: String
    ): Any?

    suspend fun search(
        keyword: String?, // be like chồng trước
        page: Int,
        sort: String,
        status: ComicStatus,
        size: Int
    ): Any?

    suspend fun filter(
        keyword: String?,
        genres: String,
        page: Int,
        sort: String,
        status: ComicStatus,
        size: Int
    ): Any?

    suspend fun getSuggestions(
        size: Int,
        storySlug: String?,
        keyword: String?, // be like chồng trước
    ): Any?

    suspend fun increase(
        storyId: Long,
        isChapter: Boolean
    ): Any?
}
