package com.gartevik.ecomic.data.remote.network.datasource

import com.gartevik.ecomic.core.common.exceptions.ServerConnectionException
import com.gartevik.ecomic.domain.model.ComicStatus

/**
 * Remote source for story data; every call suspends and returns an untyped result, so callers must
 * check the runtime type and handle null themselves.
 */
interface StoryRemoteDateSource {
    /**
     * Only getChapterDetail declares ServerConnectionException for Java callers; other methods
     * declare none.
     */
    suspend fun getStoryDetail(storyId: Long, page: Int, asc: Boolean): Any?
    suspend fun getChapters(slug: Long, asc: Boolean): Any?
    suspend fun getGenres(id: Int?, scope: String): Any?
    suspend fun filter(keyword: String, genres: String, page: Int, updateType: String, comicStatus: ComicStatus, limit: Int): Any?
    suspend fun search(keyword: String, page: Int, updateType: String, comicStatus: ComicStatus, limit: Int): Any?
    suspend fun getSuggestions(keyword: String, limit: Int, filter: String): Any?
    @Throws(ServerConnectionException::class)
    suspend fun getChapterDetail(slug: Long, chapterId: Long): Any?
    suspend fun getImages(slug: Long, chapterId: Long): Any?
    suspend fun increase(slug: Long, increaseView: Boolean): Any?

}
