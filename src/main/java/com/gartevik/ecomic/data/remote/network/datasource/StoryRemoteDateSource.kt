/*
 * Declares the suspending contract for reading story data from the backend (details, chapters,
 * genres, filtered and searched lists, suggestions, chapter pages, images) and for sending a
 * counter update. Callers must run each call from a coroutine.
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

/**
 * Remote source for story data on the app's backend; every call suspends.
 */
interface StoryRemoteDateSource {
    /**
     * A nullable result means callers must handle a missing detail.
     */
    suspend fun getStoryDetail(storyId: Long, storyType: Int, withChapters: Boolean): ComicDetailEntity?
    suspend fun getChapters(storyId: Long, isSelectAll: Boolean): List<ChapterEntity>
    /**
     * Both arguments are nullable, unlike the non-null storyType in the list calls below.
     */
    suspend fun getGenres(storyType: Int?, nsfw: String?): List<GenreEntity>
    /**
     * page selects one page of results, and status narrows it by ComicStatus.
     */
    suspend fun filter(filterName: String?, genreId: String?, storyType: Int, nsfw: String?, status: ComicStatus, page: Int): List<ComicEntity>
    suspend fun search(keyword: String?, storyType: Int, nsfw: String?, status: ComicStatus, page: Int): List<ComicEntity>
    suspend fun getSuggestions(genreIds: String?, storyType: Int, nsfw: String?): List<ComicDetailEntity>
    @Throws(ServerConnectionException::class)
    suspend fun getChapterDetail(storyId: Long, chapterId: Long): ChapterDetailEntity?
    suspend fun getImages(storyId: Long, chapterId: Long): List<ImageEntity>
    /**
     * Returns Unit, so a caller learns only that the call finished or threw.
     */
    suspend fun increase(storyId: Long, isView: Boolean)

}
