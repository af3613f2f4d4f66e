/*
 * Loads story details, chapters, images, genres, lists and suggestions from storyRemoteDateSource
 * on the io dispatcher. Each entity it returns, and the genres and chapters nested in a detail, is
 * copied with comicSource set to comicSource().name; chapter images are returned as they come.
 * Subclasses can change only storyType and comicSource(), because the loading methods are final.
 */
package com.gartevik.ecomic.network.parser

import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.remote.SortOrder
import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.model.entities.ImageEntity
import com.gartevik.ecomic.model.remote.ListFilter
import com.gartevik.ecomic.common.exceptions.NotFoundException
import com.gartevik.ecomic.network.AppConfig
import com.gartevik.ecomic.data.remote.network.datasource.StoryRemoteDateSource
import com.gartevik.ecomic.network.ktor.KtorClient
import kotlinx.coroutines.withContext

open class ComicVNParser(
    ktorClient: KtorClient,
    appConfig: AppConfig,
    private val dispatchers: EDispatchers,
    private val storyRemoteDateSource: StoryRemoteDateSource,
) : BaseStoryParser(ktorClient, appConfig, dispatchers) {
    final override suspend fun getComicDetail(comicId: Long, comicUrl: String): ComicDetailEntity = withContext(dispatchers.io) {
        val entity = storyRemoteDateSource.getStoryDetail(comicId, storyType, true)

        // A null detail from the data source becomes a NotFoundException rather than a null
        // result.
        entity?.copy(
            genres = entity.genres.map { it.copy(comicSource = comicSource().name) },
            comicSource = comicSource().name,
            chapters = entity.chapters.map { it.copy(comicSource = comicSource().name) }
        ) ?: throw NotFoundException()
    }

    final override suspend fun getChapterDetail(
        comicId: Long,
        chapterId: Long,
        chapterUrl: String
    ): ChapterDetailEntity = withContext(dispatchers.io) {
        // A null chapter raises a plain Exception, unlike getComicDetail.
        storyRemoteDateSource.getChapterDetail(comicId, chapterId)?.let {
            // Long novel text is split across the four content fields
            val list = it.novelContent.chunked(60_000)
            // Only the first four chunks are kept. A 150,000-character text becomes chunks of
            // 60,000, 60,000 and 30,000, so novelContent3 is empty, and at most 240,000 characters
            // reach the entity.
            it.copy(
                comicSource = comicSource().name,
                novelContent = list.getOrNull(0) ?: "",
                novelContent1 = list.getOrNull(1) ?: "",
                novelContent2 = list.getOrNull(2) ?: "",
                novelContent3 = list.getOrNull(3) ?: "",
            )
        } ?: throw Exception("Invalid data")
    }

    final override suspend fun getChapterImages(
        comicId: Long,
        chapterId: Long,
        chapterUrl: String
    ): List<ImageEntity> = withContext(dispatchers.io) {
        // Unlike the other loaders, these images are not copied with a comicSource value.
        storyRemoteDateSource.getImages(comicId, chapterId)
    }

    /**
     * Every entity this class returns is stamped with this value's name.
     */
    override fun comicSource(): ComicSource = ComicSource.NETTRUYEN

    final override suspend fun getSuggestions(genres: List<GenreEntity>): List<ComicDetailEntity> = withContext(dispatchers.io) {
        // The genre ids go comma-separated, so ids 3 and 7 become "3,7".
        storyRemoteDateSource.getSuggestions(genres.joinToString(",") { "${it.id}" }, storyType, isNsfw())
            .map {
                it.copy(comicSource = comicSource().name)
            }
    }

    final override suspend fun getList(page: Int, filter: ListFilter): List<ComicEntity> = withContext(dispatchers.io) {
        // Read once, so the advanced and search branches send the same flag.
        val isNsfw = isNsfw()
        when (filter) {
            is ListFilter.Advanced -> storyRemoteDateSource.filter(
                filterName = when (filter.genres.firstOrNull()) {
                    null -> when (filter.sortOrder) {
                        SortOrder.POPULARITY -> "popular"
                        SortOrder.NEWEST -> "newest"
                        SortOrder.UPDATED -> "latest_chapter"
                        SortOrder.RATING -> "most_followers"
                        else -> "most_viewers"
                    }

                    else -> "genre"
                },
                genreId = filter.genres.firstOrNull()?.id?.toString() ?: "",
                storyType = storyType,
                nsfw = isNsfw,
                status = filter.states.firstOrNull() ?: ComicStatus.ALL,
                page = page
            )

            is ListFilter.Search -> storyRemoteDateSource.search(
                keyword = filter.query,
                storyType = storyType,
                nsfw = isNsfw,
                status = filter.status,
                page = page
            )

            else -> emptyList()
        }.map {
            it.copy(
                comicSource = comicSource().name,
            )
        }
    }

    final override suspend fun getGenres(): List<GenreEntity> = withContext(dispatchers.io) {
        storyRemoteDateSource.getGenres(nsfw = isNsfw(), storyType = storyType)
            .map { it.copy(comicSource = comicSource().name) }
            .ifEmpty { allGenres() }
    }

    final override suspend fun getChapters(comicId: Long, comicUrl: String): List<ChapterEntity> = withContext(dispatchers.io) {
        storyRemoteDateSource.getChapters(comicId, true)
            .map { it.copy(comicSource = comicSource().name) }
    }

    /**
     * Passed to the data source for details, suggestions, lists and genres, but not for chapters
     * or images. The default is 1, and subclasses can override it.
     */
    open val storyType: Int get() = 1
}
