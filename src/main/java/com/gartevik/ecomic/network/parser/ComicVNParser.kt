package com.gartevik.ecomic.network.parser

import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.SortOrder
import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.model.entities.ImageEntity
import com.gartevik.ecomic.model.remote.ListFilter
import com.gartevik.ecomic.common.exceptions.NotFoundException
import com.gartevik.ecomic.network.AppConfig
import com.gartevik.ecomic.network.datasource.StoryRemoteDateSource
import com.gartevik.ecomic.network.ktor.KtorClient
import kotlinx.coroutines.withContext

open class ComicVNParser(
    ktorClient: KtorClient,
    appConfig: AppConfig,
    private val dispatchers: EDispatchers,
    private val storyRemoteDateSource: StoryRemoteDateSource,
) : BaseStoryParser(ktorClient, appConfig, dispatchers) {
    final override suspend fun getComicDetail(comicId: Long, extra: String?): ComicDetailEntity = withContext(dispatchers.io) {
        val entity = storyRemoteDateSource.getStoryDetail(comicId, storyType, true)

        // A missing story surfaces as NotFoundException; genres and chapters are re-tagged so
        // every nested entity carries this parser's source.
        entity?.copy(
            genres = entity.genres.map { it.copy(source = comicSource().name) },
            source = comicSource().name,
            chapters = entity.chapters.map { it.copy(source = comicSource().name) }
        ) ?: throw NotFoundException()
    }

    final override suspend fun getChapterDetail(
        comicId: Long,
        chapterId: Long,
        extra: String?
    ): ChapterDetailEntity = withContext(dispatchers.io) {
        storyRemoteDateSource.getChapterDetail(comicId, chapterId)?.let {
            // Long novel text is split across the four content fields
            val list = it.novelContent.chunked(60_000)
            it.copy(
                source = comicSource().name,
                novelChapter0 = list.getOrNull(0) ?: "",
                novelChapter1 = list.getOrNull(1) ?: "",
                novelChapter2 = list.getOrNull(2) ?: "",
                novelChapter3 = list.getOrNull(3) ?: "",
            )
        } ?: throw Exception("Invalid data")
    }

    final override suspend fun getChapterImages(
        comicId: Long,
        chapterId: Long,
        extra: String?
    ): List<ImageEntity> = withContext(dispatchers.io) {
        storyRemoteDateSource.getImages(comicId, chapterId)
    }

    override fun comicSource(): ComicSource = ComicSource.NETTRUYEN

    final override suspend fun getSuggestions(genres: List<Long?>): List<ComicDetailEntity> = withContext(dispatchers.io) {
        // The default separator is ", ", and each id also gets its own trailing comma, so ids 3
        // and 7 become "3,, 7,"; a null id prints as "null,".
        storyRemoteDateSource.getSuggestions(storyType, genres.joinToString { "${it}," }, isNsfw())
            .map {
                it.copy(source = comicSource().name)
            }
    }

    final override suspend fun getList(page: Int, filter: ListFilter): List<ComicEntity> = withContext(dispatchers.io) {
        val isNsfw = isNsfw()
        when (filter) {
            is ListFilter.Advanced -> storyRemoteDateSource.filter(
                sortStrAny = when (filter.genres.firstOrNull()) {
                    null -> when (filter.sortOrder) {
                        SortOrder.POPULARITY -> "popular"
                        SortOrder.NEWEST -> "newest"
                        SortOrder.UPDATED -> "latest_chapter"
                        SortOrder.RATING -> "most_followers"
                        else -> "most_viewers"
                    }

                    else -> "genre"
                },
                genre = filter.genres.firstOrNull()?.id?.toString() ?: "",
                storyType = storyType,
                isNsfw = isNsfw,
                status = filter.states.firstOrNull() ?: ComicStatus.ALL,
                page = page
            )

            is ListFilter.Search -> storyRemoteDateSource.search(
                keyword = filter.query,
                storyType = storyType,
                isNsfw = isNsfw,
                status = filter.status,
                page = page
            )

            else -> emptyList()
        }.map {
            it.copy(
                source = comicSource().name,
            )
        }
    }

    final override suspend fun getGenres(): List<GenreEntity> = withContext(dispatchers.io) {
        storyRemoteDateSource.getGenres(isNsfw = isNsfw(), storyType = storyType)
            .map { it.copy(source = comicSource().name) }
            .ifEmpty { allGenres() }
    }

    final override suspend fun getChapters(comicId: Long, extra: String?): List<ChapterEntity> = withContext(dispatchers.io) {
        storyRemoteDateSource.getChapters(comicId, true)
            .map { it.copy(source = comicSource().name) }
    }

    /**
     * Subclasses override this to reuse the same remote calls for another story type.
     */
    open val storyType: Int get() = 1
}
