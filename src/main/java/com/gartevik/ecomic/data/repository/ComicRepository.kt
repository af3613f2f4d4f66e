package com.gartevik.ecomic.data.repository

import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import kotlinx.coroutines.flow.Flow

/**
 * Comic, genre and catalog access; observer methods stream values, suspend methods fetch once.
 */
interface ComicRepository {
    fun observerGenres(): Flow<List<GenreEntity>?>

    fun observerGenerateSuggestions(): Flow<List<ComicEntity>>
    suspend fun generateSuggestions()

    suspend fun increaseFollow(comicId: Long)
    suspend fun increaseView(comicId: Long)
    suspend fun saveComicToDb(comic: ComicEntity)

    /**
     * Returns a non-null entity, so a missing comic cannot be reported as null here.
     */
    suspend fun getComic(comicId: Long, repositoryName: String): ComicEntity

    suspend fun getComicByKey(key: String, repositoryName: String): ComicEntity

    suspend fun getGenre(key: String, repositoryName: String): GenreEntity

    fun observeSearch(
        keyword: String,
        source: ComicSource,
        status: ComicStatus
    ): Flow<List<ComicEntity>>

    fun observerComicsByCatalog(
        catalog: CatalogType,
        offset: Int
    ): Flow<List<ComicEntity>>

    fun observerComicDetail(
        comicId: Long,
        comicKey: String?,
        repositoryName: String?
    ): Flow<ComicEntity?>

    /**
     * One server page fetch; page and nextTokenInput are both passed through to the response
     * paging.
     */
    suspend fun getComicsByCatalogFromServer(
        catalog: CatalogType,
        genre: GenreEntity?,
        page: Int,
        nextTokenInput: Int,
        isRefresh: Boolean,
        title: String?
    ): ResponseData
    /**
     * Whether all features are unlocked for the current user.
     */
    suspend fun isUnlockAllFeature(): Boolean
}
