package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.data.repository.ComicRepository
import com.gartevik.ecomic.data.repository.UserRepository
import com.gartevik.ecomic.database.ECDatabase
import com.gartevik.ecomic.datastore.AppConfigDataStore
import com.gartevik.ecomic.datastore.StoriesDataStore
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.DEFAULT_COMIC_SOURCE
import com.gartevik.ecomic.model.DEFAULT_NOVEL_SOURCE
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.model.entities.CatalogEntity
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.model.entities.handleLockChapters
import com.gartevik.ecomic.model.orDefaultSource
import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.ecomic.data.remote.network.datasource.StoryRemoteDateSource
import com.gartevik.ecomic.network.parser.BaseStoryParser
import com.gartevik.ecomic.network.parser.ParserFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

@Suppress("TooManyFunctions")
class ComicRepositoryImpl(
    private val reposType: RepositoryType,
    private val parserFactory: ParserFactory,
    private val storyRemoteDateSource: StoryRemoteDateSource,
    private val appConfigDataStore: AppConfigDataStore,
    private val storiesDataStore: StoriesDataStore,
    private val userRepository: UserRepository,
    database: ECDatabase,
) : ComicRepository {
    private val comicDao = database.comicDao()
    private val comicDetailDao = database.comicDetailDao()
    private val chapterDao = database.chapterDao()
    private val catalogDao = database.catalogDao()
    private val genreDao = database.genreDao()
    private val suggestionDao = database.suggestionDao()
    private val historyDao = database.historyDao()
    private val readingDao = database.readingDao()

    /**
     * An explicit source always wins. Otherwise the parser factory's current source is used,
     * falling back to the default comic or novel source for this repository's type.
     */
    fun getOrDefaultSource(source: String?): String = source ?: when (reposType) {
        RepositoryType.COMIC -> (parserFactory.currentComicSource ?: DEFAULT_COMIC_SOURCE.name).orDefaultSource(true)
        else -> (parserFactory.currentNovelSource ?: DEFAULT_NOVEL_SOURCE.name).orDefaultSource(false)
    }

    private fun comicParser(comicSource: String): BaseStoryParser =
        parserFactory.selectParser(ComicSource.parse(comicSource))

    /**
     * Picks a comic or novel parser from the source's kind, while comicParser selects by the exact
     * source.
     */
    private suspend fun createParser(comicSource: String) =
        if (ComicSource.parse(comicSource).isComic()) {
            parserFactory.createComicParser()
        } else {
            parserFactory.createNovelParser()
        }

    private suspend fun getLocalComicDetail(
        id: Long,
        comicSource: String,
    ): Pair<ComicDetailEntity?, List<ChapterEntity>> {
        // When nothing is stored for this id and source, the result is a null detail with an empty
        // chapter list.
        val comicDetailAndChapters = comicDetailDao.getComicDetailAndChapters(id, comicSource)
        // Chapters are locked or unlocked depending on the user's plan.
        val chapters = comicDetailAndChapters?.chapters?.handleLockChapters(isPremiumPlan()) ?: emptyList()
        // The chapters are placed back on the detail so callers see the same lock state in both
        // halves of the pair.
        val comicDetail = comicDetailAndChapters?.comicDetail?.copy(chapters = chapters)
        return Pair(comicDetail, chapters)
    }

    /**
     * Each comic is stored and also tagged with the catalog type, keyed by id and source. Replace
     * semantics let a refetch overwrite older rows rather than fail on duplicates.
     */
    private suspend fun saveComicCatalogToDb(comics: List<ComicEntity>, catalogType: CatalogType) {
        val catalogs = comics.map { CatalogEntity(it.id, catalogType, comicSource = it.comicSource) }
        comicDao.insertsOrReplace(*comics.toTypedArray())
        catalogDao.insertsOrReplace(*catalogs.toTypedArray())
    }

    /**
     * The detail, its ComicEntity summary and its chapters are written separately. A failure part
     * way leaves earlier rows saved, since no transaction is opened here.
     */
    private suspend fun saveComicDetailToDb(comicDetail: ComicDetailEntity) {
        comicDetailDao.insertsOrReplace(comicDetail)
        comicDao.insertsOrReplace(ComicEntity.fromComicDetail(comicDetail))
        // Each chapter is rewritten to point at this detail's id, so chapters parsed without a
        // comicId still join back to their comic.
        val chapters = comicDetail.chapters.map { it.copy(comicId = comicDetail.id) }
        chapterDao.insertsOrReplace(*chapters.toTypedArray())
    }

    override suspend fun saveComicToDb(entity: ComicEntity) {
        withIOContext {
        }
    }

    override suspend fun generateSuggestions() =
        withIOContext {
        }

    override suspend fun getComic(id: Long, source: String?) =
        withIOContext {
        }

    override suspend fun getComicByKey(key: String, comicSource: String?) =
        withIOContext {
        }

    override suspend fun getComicsByCatalogFromServer(
        type: CatalogType,
        entity: GenreEntity?,
        page: Int,
        tagType: Int,
        isRefreshComic: Boolean,
        comicSource: String?,
    ) = withIOContext {
    }

    override suspend fun getGenre(source: String, key: String) =
        withIOContext {
        }

    override fun observerGenres() =
        channelFlow {
        }.catch {
        }.flowOn(Dispatchers.IO)

    override fun observerGenerateSuggestions() =
        flow {
        }.flowOn(Dispatchers.IO)
            .catch {
            }

    override fun observerComicDetail(
        id: Long,
        source: String?,
        comicSource: String,
    ) = channelFlow {
    }.flowOn(Dispatchers.IO)

    override fun observerComicsByCatalog(catalogType: CatalogType, tagType: Int) =
        channelFlow {
        }.catch {
        }.flowOn(Dispatchers.IO)

    override fun observeSearch(keyword: String?, comicSource: ComicSource?, status: ComicStatus) =
        flow {
        }.catch {
        }

    /**
     * With no current user, or no premium flag, the plan counts as not premium.
     */
    suspend fun isPremiumPlan(): Boolean = userRepository.currentUser()?.isPremium ?: false

    override suspend fun isUnlockAllFeature() = appConfigDataStore.getUnlockAllFeature()

    override suspend fun increaseFollow(id: Long) {
        // Counters are only kept for these sources.
        when (getOrDefaultSource(null)) {
            "NETTRUYEN",
            "NOVELVN",
            -> {
                // The server increment is skipped when offline and is not queued or retried, so
                // the server count can fall behind while the local count still rises.
                if (NetworkMonitorManager.isNetworkConnected()) {
                    storyRemoteDateSource.increase(id, false)
                }
                // Both tables hold their own copy of the counter, so both are bumped to keep list
                // and detail screens in agreement.
                comicDao.increaseFollows(id)
                comicDetailDao.increaseFollows(id)
            }
            else -> {
            }
        }
    }

    override suspend fun increaseView(id: Long) {
        when (getOrDefaultSource(null)) {
            "NETTRUYEN",
            "NOVELVN",
            -> {
                // Same flow as increaseFollow, but the server call passes true for a view instead
                // of false for a follow.
                if (NetworkMonitorManager.isNetworkConnected()) {
                    storyRemoteDateSource.increase(id, true)
                }
                comicDao.increaseViewer(id)
                comicDetailDao.increaseViewer(id)
            }
            else -> {
            }
        }
    }
}
