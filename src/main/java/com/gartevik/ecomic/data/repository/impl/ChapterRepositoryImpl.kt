/*
 * Serves chapter lists, chapter details, reading history and new-chapter counts for stories,
 * reading from the DAOs of ECDatabase and from a site parser chosen by comic source string.
 * fetchOfflineChapterDetail builds a detail from stored rows and downloaded images.
 * fetchOnlineChapterDetail reloads from the server when the stored copy is missing or stale. For
 * the MANGADEX and MANGAFIRE sources, both then pass the detail through handleChapterDetailUpdate,
 * which links neighbouring chapters using the shared chaptersCache. Lock state comes from
 * handleLock with the current user's plan, and most suspend entry points move their work onto the
 * IO context.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.common.needSync
import com.gartevik.ecomic.data.repository.ChapterRepository
import com.gartevik.ecomic.data.repository.UserRepository
import com.gartevik.ecomic.database.ECDatabase
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.HistoryEntity
import com.gartevik.ecomic.model.entities.ImageEntity
import com.gartevik.ecomic.model.entities.UnprocessedChapterEntity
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
import kotlinx.coroutines.flow.combine
import timber.log.Timber

class ChapterRepositoryImpl(
    private val parserFactory: ParserFactory,
    private val userRepository: UserRepository,
    database: ECDatabase,
) : ChapterRepository {

    /**
     * Holds a single story's chapter map, since it has one storyId, and starts as null. It lives
     * on the instance so helpers that are handed this repository, such as
     * HandleChapterDetailUpdate, can read it.
     */
    internal var chaptersCache: ChaptersCache? = null

    /**
     * lastSync defaults to the wall-clock time in milliseconds at construction, so each new cache
     * instance carries its own creation time.
     */
    data class ChaptersCache(
        val storyId: Long,
        val offlineMode: Boolean,
        val data: Map<String, List<ChapterEntity>>,
        val lastSync: Long = System.currentTimeMillis()
    ) {
        companion object
    }

    /**
     * These DAOs are internal, so code elsewhere in the module that receives this repository can
     * query them directly.
     */
    internal val comicDetailDao = database.comicDetailDao()
    internal val chapterDao = database.chapterDao()
    internal val downloadChapterDao = database.downloadChapterDao()
    internal val downloadImageDao = database.downloadImageDao()
    internal val imageDao = database.imageDao()
    internal val unprocessedChapterDao = database.unprocessedChapterDao()
    internal val chapterDetailDao = database.chapterDetailDao()
    private val readingDao = database.readingDao()
    private val historyDao = database.historyDao()

    /**
     * The string is parsed into a ComicSource on every call, and the factory then selects the
     * matching parser.
     */
    internal fun comicParser(comicSource: String): BaseStoryParser {
        return parserFactory.selectParser(ComicSource.parse(comicSource))
    }

    /**
     * When there is no current user, the plan counts as not premium.
     */
    internal suspend fun isPremiumPlan(): Boolean {
        return userRepository.currentUser()?.isPremium ?: false
    }

    /**
     * Looks the chapter up by id first and falls back to its web URL within the same story. The
     * result is then passed through handleLock for the current plan.
     */
    override suspend fun getChapter(storyId: Long, chapterId: Long, webUrl: String): ChapterEntity? {
        val chapter = chapterDao.getChapter(storyId, chapterId)
            ?: chapterDao.getChapterByUrl(webUrl, storyId)

        return chapter?.handleLock(isPremiumPlan())
    }

    private suspend fun isChapterLocked(
        storyId: Long,
        chapterId: Long,
        webUrl: String
    ): Boolean {
        // A chapter that cannot be found counts as locked, because of the true fallback.
        return getChapter(storyId, chapterId, webUrl)?.handleLock(isPremiumPlan())?.isLocked
            ?: true
    }

    override suspend fun getNewChapterFromLocal(comicId: Long): ChapterEntity? {
        return withIOContext {
            loadNewChapterFromLocal(comicId)
        }
    }

    override suspend fun getLatestChapterFromLocal(comicId: Long): ChapterEntity? {
        return withIOContext {
            loadLatestChapterFromLocal(comicId)
        }
    }

    override fun observerListChapter(
        comicId: Long,
        comicUrl: String,
        comicSource: String,
        offlineMode: Boolean
    ): Flow<List<ChapterEntity>> {
        // The helper receives this producer scope to send lists. Any exception ends up in
        // observerListChapter2, and flowOn runs the upstream on the IO dispatcher.
        return channelFlow {
            observerListChapter1(comicId, offlineMode, this@ChapterRepositoryImpl, comicSource, comicUrl)
        }.catch { throwable ->
            observerListChapter2(throwable)
        }.flowOn(Dispatchers.IO)
    }

    override suspend fun getChapterDetail(
        comicId: Long,
        comicSource: String,
        chapterId: Long,
        chapterUrl: String,
        shouldSaveToDb: Boolean,
        shouldUpdateHistory: Boolean,
        offlineMode: Boolean
    ): ChapterDetailEntity? {
        return withIOContext {
            getChapterDetailBlock(comicId, offlineMode, comicSource, chapterId, chapterUrl, shouldSaveToDb, shouldUpdateHistory)
        }
    }

    internal suspend fun fetchOfflineChapterDetail(
        storyId: Long,
        chapterId: Long,
        webUrl: String,
        comicSource: String
    ): ChapterDetailEntity? {
        // A missing stored detail yields null. Non-comic details, such as novels, are returned as
        // stored, without loading images.
        val detail = chapterDetailDao.getChapterDetail(storyId, chapterId, webUrl, comicSource) ?: return null
        if (!detail.comicSource.isComic()) {
            return detail
        }
        // Downloaded image rows are rebuilt as ImageEntity objects, with pathLocal as the image
        // location and the referer kept.
        val images = downloadImageDao.getImages(storyId, chapterId).map { image ->
            ImageEntity(image.index, image.comicId, image.chapterId, image.pathLocal, referer = image.referer)
        }
        // A comic with no downloaded images cannot be read offline, so null is returned even if
        // the detail row exists.
        if (images.isEmpty()) {
            Timber.d("No offline images found for chapter $chapterId")
            return null
        }
        if (comicSource != "MANGADEX" && comicSource != "MANGAFIRE") {
            return detail.copy(images = images)
        }
        // Neighbour links are filled in offline mode first, and the images are attached after
        // that.
        return handleChapterDetailUpdate(detail, true).copy(images = images)
    }

    internal suspend fun fetchOnlineChapterDetail(
        storyId: Long,
        comicSource: String,
        chapterId: Long,
        webUrl: String,
        shouldSaveToDb: Boolean
    ): ChapterDetailEntity? {
        var detail = chapterDetailDao.getChapterDetail(storyId, chapterId, webUrl, comicSource)
        // Reload from the server when nothing is stored, the data is stale or a novel has no content
        if (detail == null || needSync(detail.syncLast) ||
            comicSource.isNovel() && detail.fullNovelContent().isEmpty()
        ) {
            detail = loadChapterDetailFromServer(comicSource, storyId, chapterId, webUrl, shouldSaveToDb)
        } else if (comicSource.isComic()) {
            // A stored comic detail that is still fresh only needs its images: local ones first,
            // otherwise the parser's.
            detail = detail.copy(images = fetchChapterImages(storyId, chapterId, webUrl, comicSource))
        }
        // Only these two sources get neighbour links here, in online mode.
        if (detail != null && (comicSource == "MANGADEX" || comicSource == "MANGAFIRE")) {
            detail = handleChapterDetailUpdate(detail, false)
        }
        return detail
    }

    /**
     * Fills in the links to the previous and next chapter from the cached chapter list.
     */
    internal suspend fun handleChapterDetailUpdate(
        detail: ChapterDetailEntity,
        offlineMode: Boolean
    ): ChapterDetailEntity {
        // Builds a HandleChapterDetailUpdate for this repository, invokes it at once, and runs it
        // on the IO context.
        return withIOContext {
            HandleChapterDetailUpdate(detail, this@ChapterRepositoryImpl, offlineMode)()
        }
    }

    // Drops the links to neighbouring chapters that are locked for the current user
    internal suspend fun handleLockChapterDetail(detail: ChapterDetailEntity?): ChapterDetailEntity? {
        // Both links start as the detail's own, and a null detail gives back null. For example, if
        // the next chapter's id is not stored, isChapterLocked returns true and nextChapter
        // becomes null.
        var nextChapter = detail?.nextChapter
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

    override suspend fun saveNewChapterFromBackground(chapter: ChapterEntity) {
        // The delete runs before the insert, so afterwards the story has exactly this one
        // unprocessed chapter. The full chapter is also upserted into chapterDao.
        return withIOContext {
            // Only the newest unprocessed chapter of a story is kept
            unprocessedChapterDao.deleteChapters(chapter.storyId)
            unprocessedChapterDao.insertsOrReplace(
                UnprocessedChapterEntity(
                    chapter.id,
                    chapter.storyId,
                    chapter.title,
                    chapter.createTime
                )
            )
            chapterDao.insertsOrReplace(chapter)
        }
    }

    override suspend fun updateHistoryReading(comicId: Long, chapterId: Long) {
        return withIOContext {
            // Stamps the reading entry with the current time, then adds a history row for the same
            // comic and chapter.
            readingDao.updateHistoryReading(comicId, chapterId, System.currentTimeMillis())
            historyDao.inserts(HistoryEntity(comicId = comicId, chapterId = chapterId))
        }
    }

    override suspend fun deleteLocalChapter(comicId: Long, chapterId: Long) {
        return withIOContext {
            deleteLocalChapterBlock(comicId, chapterId)
        }
    }

    override suspend fun deleteOldAllChapter(comicId: Long) {
        return withIOContext {
            deleteOldAllChapterBlock(comicId)
        }
    }

    override fun isNetworkConnected(): Boolean {
        // Reads the shared NetworkMonitorManager state rather than any per-repository state.
        return NetworkMonitorManager.isNetworkConnected()
    }

    override fun observerCountNewChapter(): Flow<Int> {
        // combine recounts on every change of either table, once both have emitted.
        return readingDao.observerBookmarks().combine(unprocessedChapterDao.observerNewChapters()) { bookmarkedItems, newChapters ->
            countNewChapter(newChapters, bookmarkedItems)
        }
    }

    private suspend fun fetchChapterImages(
        storyId: Long,
        chapterId: Long,
        webUrl: String,
        comicSource: String
    ): List<ImageEntity> {
        // The parser is used only when no images are stored for the chapter, and what it returns
        // is not saved here.
        val localImages = imageDao.getImages(storyId, chapterId)
        return localImages.ifEmpty {
            comicParser(comicSource).getChapterImages(storyId, chapterId, webUrl)
        }
    }
}
