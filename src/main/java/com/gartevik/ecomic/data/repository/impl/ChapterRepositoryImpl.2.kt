package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.common.needSync
import com.gartevik.ecomic.data.repository.ChapterRepository
import com.gartevik.ecomic.data.repository.UserRepository
import com.gartevik.ecomic.database.ECDatabase
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ImageEntity
import com.gartevik.ecomic.model.isComic
import com.gartevik.ecomic.model.isNovel
import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.ecomic.network.parser.BaseStoryParser
import com.gartevik.ecomic.network.parser.ParserFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.zip
import timber.log.Timber

class ChapterRepositoryImpl(
    private val parserFactory: ParserFactory,
    private val userRepository: UserRepository,
    database: ECDatabase,
) : ChapterRepository {

    private var chaptersCache: ChaptersCache? = null

    data class ChaptersCache(
        val storyId: Long,
        val offlineMode: Boolean,
        val data: Map<String, List<ChapterEntity>>,
        val lastSync: Long = System.currentTimeMillis()
    ) {
        companion object
    }

    private val comicDetailDao = database.comicDetailDao()
    private val chapterDao = database.chapterDao()
    private val downloadChapterDao = database.downloadChapterDao()
    private val downloadImageDao = database.downloadImageDao()
    private val imageDao = database.imageDao()
    private val unprocessedChapterDao = database.unprocessedChapterDao()
    private val chapterDetailDao = database.chapterDetailDao()
    private val readingDao = database.readingDao()
    private val historyDao = database.historyDao()

    private fun comicParser(comicSource: String): BaseStoryParser {
        return parserFactory.selectParser(ComicSource.parse(comicSource))
    }

    private suspend fun isPremiumPlan(): Boolean {
        // With no signed-in user the plan is treated as not premium.
        return userRepository.currentUser()?.isPremium ?: false
    }

    override suspend fun getChapter(storyId: Long, chapterId: Long, webUrl: String): ChapterEntity? {
        // When the id lookup misses, the chapter is looked up by its web URL within the same
        // story.
        val chapter = chapterDao.getChapter(storyId, chapterId)
            ?: chapterDao.getChapterByUrl(webUrl, storyId)

        return chapter?.handleLock(isPremiumPlan())
    }

    private suspend fun isChapterLocked(
        storyId: Long,
        chapterId: Long,
        webUrl: String
    ): Boolean {
        // A chapter missing from the local table counts as locked, so the reader never links to a
        // chapter it cannot resolve.
        return getChapter(storyId, chapterId, webUrl)?.handleLock(isPremiumPlan())?.isLocked
            ?: true
    }

    override suspend fun getNewChapterFromLocal(storyId: Long): ChapterEntity {
        return withIOContext {
            chapterDao.getNewChapter(storyId)
        }
    }

    override suspend fun getLatestChapterFromLocal(storyId: Long): ChapterEntity {
        return withIOContext {
            chapterDao.getLatestChapter(storyId)
        }
    }

    override fun observerListChapter(
        storyId: Long,
        newChapterWebUrls: String?,
        comicSource: String,
        offlineMode: Boolean
    ): Flow<List<ChapterEntity>> {
        return channelFlow {
            val cache = chaptersCache
            // The cached list is replayed only when it belongs to the same story and the same
            // offline flag, so a switch of story or mode never shows another list first.
            if (cache != null && cache.storyId == storyId && cache.offlineMode == offlineMode) {
                // The cache holds one source at a time, so asking for a different source gives no
                // early emission and waits for the fresh load.
                cache.data[comicSource]?.let { send(it) }
            }
            val chapters = if (offlineMode) {
                downloadChapterDao.getChapters(storyId)
            } else {
                comicParser(comicSource).getListChapter(storyId, newChapterWebUrls)
            }
            // This replaces the whole cache, dropping whatever source or story was held before.
            chaptersCache = ChaptersCache(storyId, offlineMode, mapOf(comicSource to chapters))
            send(chapters)
        }.catch { throwable ->
            Timber.e(throwable)
            // Any failure, from the parser or the DAO, reaches collectors as an empty list, which
            // looks the same as a story with no chapters.
            emit(emptyList())
        }.flowOn(Dispatchers.IO)
    }

    override suspend fun getChapterDetail(
        storyId: Long,
        comicSource: String,
        chapterId: Long,
        chapterWebUrl: String,
        offlineMode: Boolean,
        negativeCache: Boolean,
        retryNegativeCache: Boolean
    ): ChapterDetailEntity? {
        return withIOContext {
            val detail = if (offlineMode) {
                fetchOfflineChapterDetail(storyId, chapterId, chapterWebUrl, comicSource)
            } else {
                fetchOnlineChapterDetail(storyId, comicSource, chapterId, chapterWebUrl, negativeCache)
            }
            // Lock filtering runs for both online and offline details.
            handleLockChapterDetail(detail)
        }
    }

    private suspend fun fetchOfflineChapterDetail(
        storyId: Long,
        chapterId: Long,
        webUrl: String,
        comicSource: String
    ): ChapterDetailEntity? {
        val detail = chapterDetailDao.getChapterDetail(storyId, chapterId, webUrl, comicSource) ?: return null
        if (!detail.comicSource.isComic()) {
            return detail
        }
        val images = downloadImageDao.getImages(storyId, chapterId).map { image ->
            ImageEntity(image.index, image.comicId, image.chapterId, image.pathLocal, referer = image.referer)
        }
        // A downloaded comic with no stored images yields null instead of a detail with no pages.
        if (images.isEmpty()) {
            Timber.d("No offline images found for chapter $chapterId")
            return null
        }
        // Only these two sources pass through the parser's update step; the true flag tells it the
        // detail comes from downloads.
        if (comicSource != "MANGADEX" && comicSource != "MANGAFIRE") {
            return detail.copy(images = images)
        }
        // Downloaded images are set after the update, so they replace any image list the parser
        // returned.
        return handleChapterDetailUpdate(detail, true).copy(images = images)
    }

    private suspend fun fetchOnlineChapterDetail(
        storyId: Long,
        comicSource: String,
        chapterId: Long,
        webUrl: String,
        negativeCache: Boolean
    ): ChapterDetailEntity? {
        var detail = chapterDetailDao.getChapterDetail(storyId, chapterId, webUrl, comicSource)
        // Reload from the server when nothing is stored, the data is stale or a novel has no content
        if (detail == null || needSync(detail.syncLast) ||
            comicSource.isNovel() && detail.fullNovelContent().isEmpty()
        ) {
            detail = getChapterDetailFromServer(comicSource, storyId, chapterId, webUrl, negativeCache)
        } else if (comicSource.isComic()) {
            detail = detail.copy(images = fetchChapterImages(storyId, chapterId, webUrl, comicSource))
        }
        // This runs on both server and stored results, as long as a detail exists.
        if (detail != null && (comicSource == "MANGADEX" || comicSource == "MANGAFIRE")) {
            detail = handleChapterDetailUpdate(detail, false)
        }
        return detail
    }

    private suspend fun getChapterDetailFromServer(
        comicSource: String,
        storyId: Long,
        chapterId: Long,
        webUrl: String,
        negativeCache: Boolean
    ): ChapterDetailEntity? {
        return withIOContext {
            comicParser(comicSource).getChapterDetail(storyId, chapterId, webUrl, negativeCache)
        }
    }

    private suspend fun handleChapterDetailUpdate(
        detail: ChapterDetailEntity,
        offlineMode: Boolean
    ): ChapterDetailEntity {
        return withIOContext {
            comicParser(detail.comicSource).updateChapterDetail(detail, offlineMode)
        }
    }

    // Drops the links to neighbouring chapters that are locked for the current user
    private suspend fun handleLockChapterDetail(detail: ChapterDetailEntity?): ChapterDetailEntity? {
        var nextChapter = detail?.nextChapter
        // Each link is kept unless its target is locked, and a missing link stays null.
        var previousChapter = detail?.previousChapter
        detail?.nextChapter?.let { next ->
            if (isChapterLocked(detail.storyId, next.chapterId, detail.webUrl)) {
                nextChapter = null
            }
        }
        detail?.previousChapter?.let { previous ->
            if (isChapterLocked(detail.storyId, previous.chapterId, detail.webUrl)) {
                previousChapter = null
            }
        }
        return detail?.copy(nextChapter = nextChapter, previousChapter = previousChapter)
    }

    override suspend fun saveNewChapterFromBackground(entity: ChapterEntity) {
        return withIOContext {
            chapterDao.insertChapter(entity)
        }
    }

    override suspend fun updateHistoryReading(storyId: Long, chapterId: Long) {
        return withIOContext {
            historyDao.updateHistoryReading(storyId, chapterId)
        }
    }

    override suspend fun deleteLocalChapter(storyId: Long, chapterId: Long) {
        return withIOContext {
            // Images go before the chapter row so no image rows stay behind once the chapter is
            // gone.
            downloadImageDao.deleteImages(storyId, chapterId)
            downloadChapterDao.deleteChapter(storyId, chapterId)
        }
    }

    override suspend fun deleteOldAllChapter(storyId: Long) {
        return withIOContext {
            chapterDao.deleteAllChapters(storyId)
        }
    }

    override fun isNetworkConnected(): Boolean {
        return NetworkMonitorManager.isNetworkConnected()
    }

    override fun observerCountNewChapter(): Flow<Int?> {
        // zip pairs the n-th bookmark emission with the n-th new-chapter emission, so nothing is
        // produced until both have emitted.
        return readingDao.observerBookmarks().zip(unprocessedChapterDao.observerNewChapters()) { bookmarkedItems, newChapters ->
            newChapters.count { chapter -> bookmarkedItems.any { it.storyId == chapter.storyId } }
        }
    }

    private suspend fun fetchChapterImages(
        storyId: Long,
        chapterId: Long,
        webUrl: String,
        comicSource: String
    ): List<ImageEntity> {
        val localImages = imageDao.getImages(storyId, chapterId)
        // The parser is asked for images only when none are stored for the chapter.
        return localImages.ifEmpty {
            comicParser(comicSource).getChapterImages(storyId, chapterId, webUrl)
        }
    }
}
