package com.gartevik.ecomic.data.repository

import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.ObserverResult
import com.gartevik.ecomic.model.SearchResult
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import kotlinx.coroutines.flow.Flow

/**
 * Comic, genre and catalog access; observer methods stream values, suspend methods fetch once.
 */
interface ComicRepository {
    fun observerGenres(): Flow<List<GenreEntity>>

    fun observerGenerateSuggestions(): Flow<List<ComicEntity>>

    /**
     * Builds and stores new suggestions for the current source and returns them.
     */
    suspend fun generateSuggestions(): List<ComicDetailEntity>

    suspend fun increaseFollow(comicId: Long, comicSource: String)
    suspend fun increaseView(comicId: Long, comicSource: String)
    suspend fun saveComicToDb(comic: ComicEntity)

    /**
     * Null when no comic with this id is stored for the source.
     */
    suspend fun getComic(comicId: Long, comicSource: String): ComicEntity?

    suspend fun getComicByKey(key: String, comicSource: String): ComicEntity?

    suspend fun getGenre(key: String, comicSource: String): GenreEntity?

    fun observeSearch(
        keyword: String,
        comicSource: ComicSource?,
        status: ComicStatus?
    ): Flow<SearchResult>

    /**
     * Stored comics of the catalog first (LOCAL), then the server's (FINAL) when online.
     */
    fun observerComicsByCatalog(
        catalogType: CatalogType,
        limit: Int
    ): Flow<ObserverResult<List<ComicEntity>>>

    fun observerComicDetail(
        comicId: Long,
        webUrl: String,
        comicSource: String
    ): Flow<ComicDetailEntity?>

    /**
     * One server page fetch, at most limit comics; throws NoInternetException when offline.
     */
    suspend fun getComicsByCatalogFromServer(
        catalogType: CatalogType,
        genre: GenreEntity?,
        page: Int,
        limit: Int,
        comicSource: String? = null,
        shouldSaveToDb: Boolean = false
    ): List<ComicEntity>
    /**
     * Whether all features are unlocked for the current user.
     */
    suspend fun isUnlockAllFeature(): Boolean
}
