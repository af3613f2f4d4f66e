/*
 * Keeps each comic's reading row (bookmark, current chapter, cloud-sync flag) and its per-chapter
 * history rows in the local database, and mirrors changes to the remote user service only when the
 * device is online and a user is signed in. Local DAO writes happen whether or not the remote call
 * runs, and the remote result only decides the cloud-sync flag stored on the row. Reader progress
 * goes through updateProgressHistory, which runs on the class's own scope and shares mutable
 * caches of the last comic, chapter and source plus a pending flag, so the reading row is
 * rewritten and re-sent only when those change. History uploads pass through a three-second
 * debounce.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.common.DebounceHelper
import com.gartevik.ecomic.common.extensions.launchIO
import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.common.takePositive
import com.gartevik.ecomic.data.repository.ReadingRepository
import com.gartevik.ecomic.data.repository.UserRepository
import com.gartevik.ecomic.database.ECDatabase
import com.gartevik.ecomic.database.dao.HistoryDao
import com.gartevik.ecomic.database.dao.ReadingDao
import com.gartevik.ecomic.model.ReadingDetail
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.model.entities.HistoryEntity
import com.gartevik.ecomic.model.entities.ReadingEntity
import com.gartevik.ecomic.model.entities.asExternalModel
import com.gartevik.ecomic.model.remote.ComicUserDto
import com.gartevik.ecomic.model.remote.HistoryParamDto
import com.gartevik.ecomic.model.remote.ReadingDetailParamDto
import com.gartevik.ecomic.model.remote.ReadingParamDto
import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.ecomic.network.datasource.UserRemoteDataSource
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import timber.log.Timber
import java.util.concurrent.TimeUnit

class ReadingRepositoryImpl(
    private val userRemoteDataSource: UserRemoteDataSource,
    private val userRepository: UserRepository,
    database: ECDatabase
) : ReadingRepository {
    /**
     * The hash code is appended so log lines from separate instances can be told apart.
     */
    private val tag =
        ReadingRepositoryImpl::class.simpleName + "-" + this.hashCode()

    /**
     * updateProgressHistory launches its work on this scope, so callers return at once without
     * suspending.
     */
    private val readingScope = CoroutineScope(Dispatchers.Default)

    private val readingDao = database.readingDao()
    private val historyDao = database.historyDao()
    /**
     * Three seconds, that is 3000 ms, between history uploads driven by page turns.
     */
    private val debounceHistorySync = DebounceHelper(
        debounceMillis = TimeUnit.SECONDS.toMillis(3)
    )

    /**
     * These start as -1, -1 and "Unknown" so the first updateProgressHistory call counts as a
     * change unless the comic id is -1. They are written only by that method, from coroutines on
     * readingScope.
     */
    private var chapterIdCache: Long = -1L
    private var comicIdCache: Long = -1L
    private var comicSourceCache: String = "Unknown"
    /**
     * Set when the local reading row changes, and cleared only after a debounced upload has sent
     * the remote reading and succeeded.
     */
    private var readingSyncPending = false

    override suspend fun addDefaultReading(comicDetail: ComicDetailEntity) {
        withIOContext {
            // An existing reading row is left untouched, so an earlier bookmark or chapter is
            // never reset to the defaults.
            if (readingDao.getReading(comicDetail.id) != null) return@withIOContext
            val reading = ReadingEntity(comicId = comicDetail.id)
            // This is false when offline or when no user uuid exists; otherwise it takes the
            // boolean returned by upsertReadings.
            val readingCloudSynced =
                if (!NetworkMonitorManager.isNetworkConnected()) false
                else {
                    val uuid = userRepository.currentUser()?.uuid
                    if (uuid == null) false
                    else {
                        // The new reading and the comic's metadata go in one request, so the
                        // server knows the comic the reading refers to.
                        val bookmarkDto = ReadingDetailParamDto(
                            uuid = uuid,
                            readings = listOf(
                                ReadingParamDto(
                                    uuid = uuid,
                                    storyId = reading.comicId.toString(),
                                    sourceId = comicDetail.comicSource,
                                    chapterId = reading.chapterId.toString(),
                                    isBookmark = reading.bookmark,
                                    createTime = reading.time,
                                    lastSync = System.currentTimeMillis()
                                )
                            ),

                            comicsUser = listOf(
                                ComicUserDto(
                                    id = comicDetail.id.toString(),
                                    key = comicDetail.key,
                                    title = comicDetail.title,
                                    cover = comicDetail.cover,
                                    comicSource = comicDetail.comicSource,
                                    webUrl = comicDetail.webUrl
                                )
                            )
                        )
                        userRemoteDataSource.upsertReadings(bookmarkDto)
                    }
                }
            // The row is inserted whatever happened remotely, with cloudSync stored as 1 or 0 so
            // unsynced rows can be told apart.
            readingDao.inserts(
                reading.copy(
                    cloudSync = if (readingCloudSynced) 1 else 0
                )
            )
        }
    }

    override suspend fun getBookmarks(): List<ReadingDetail> {
        val readings = readingDao.getBookmarks()
        // Readings whose mapping returns null are dropped rather than failing the whole list.
        return readings.mapNotNull { it.asExternalModel() }
    }

    override suspend fun getLatestHistoryDetail(): HistoryDetail? {
        val result = historyDao.getLatestHistory()
        // A history row whose joined comic is missing is reported as no history at all.
        return if (result == null || result.comic == null) null
        else result
    }

    override fun observerAllHistoryDetailList(): Flow<List<HistoryDetail>> {
        // Null emissions are dropped, so collectors receive only lists.
        return historyDao.getAllHistoryDetailObserver().filterNotNull()
    }

    override fun observerBookmarks(): Flow<List<ReadingDetail>> {
        return readingDao.observerBookmarks().map { readings ->
            readings.mapNotNull { it.asExternalModel() }
        }
    }

    override fun observerHistoryDetailList(comicId: Long): Flow<List<HistoryDetail>> {
        return historyDao.observerHistoryDetailListByComicId(comicId).filterNotNull()
    }

    override fun observerLatestHistoryDetail(): Flow<HistoryDetail?> {
        return historyDao.observerLatestHistory()
    }

    override fun observerReading(comicId: Long): Flow<ReadingEntity?> {
        return readingDao.observerReading(comicId)
    }

    override fun observerReadingDetail(comicId: Long): Flow<ReadingDetail?> {
        // Each emission is mapped inside the IO context before it reaches the collector.
        return readingDao.observerReadingDetail(comicId).map { comicDetailEntity ->
            withIOContext {
                comicDetailEntity?.asExternalModel()
            }
        }
    }

    override suspend fun removeHistory(comicSource: String, comicId: Long) {
        withIOContext {
            // The uuid is null when offline or signed out, which skips the remote delete.
            val uuid = if (!NetworkMonitorManager.isNetworkConnected()) null
            else userRepository.currentUser()?.uuid
            if (uuid != null) userRemoteDataSource.deleteHistory(
                uuid,
                comicSource,
                comicId.toString()
            )
            // Local rows are removed even when no remote delete ran. The reading's chapter is then
            // set to -1 and its time refreshed.
            historyDao.deleteHistory(comicId)
            readingDao.updateHistoryReading(comicId = comicId, chapterId = -1L, time = System.currentTimeMillis())
        }
    }

    override suspend fun updateBookmark(
        comicId: Long,
        isBookmark: Boolean,
        comicSource: String
    ) {
        withIOContext {
            // One timestamp is used for both the remote and the local write, so the two records
            // agree.
            val updatedAt = System.currentTimeMillis()
            val uuid = if (!NetworkMonitorManager.isNetworkConnected()) null
            else userRepository.currentUser()?.uuid

            // When offline or signed out, the bookmark is still saved, with cloudSync false so it
            // stays marked unsynced.
            if (uuid == null) {
                readingDao.updateBookmark(
                    comicId = comicId,
                    bookmark = isBookmark,
                    cloudSync = false,
                    time = updatedAt
                )
            } else {
                // The boolean returned by the remote update becomes the stored cloudSync flag.
                val cloudSynced = userRemoteDataSource.updateBookmark(
                    uuid,
                    comicSource,
                    comicId.toString(),
                    isBookmark,
                    updatedAt
                )

                readingDao.updateBookmark(
                    comicId = comicId,
                    bookmark = isBookmark,
                    cloudSync = cloudSynced,
                    time = updatedAt,
                )
            }
        }
    }

    override fun updateProgressHistory(
        chapterId: Long,
        currentPage: Int,
        totalPage: Int,
        comic: ComicEntity,
    ) {
        readingScope.launchIO {
            Timber.d("$tag updateProgressHistory start() comicId: ${comic.id} - totalPage: $totalPage - currentPage: $currentPage")
            // This is a var because it is refreshed after a successful upload, so the synced time
            // reflects the upload rather than the page turn.
            var updatedAt = System.currentTimeMillis()
            val progress = currentPage.takePositive()

            // The reading row only needs updating when comic, chapter or source differ from the last call
            val isReadingChanged = !(comicIdCache == comic.id &&
                    chapterIdCache == chapterId &&
                    comicSourceCache == comic.comicSource)

            // Inserting the history entity before the update below means a chapter opened for the
            // first time gets a row, which the update then fills with the page numbers from this
            // call.
            if (isReadingChanged) {
                historyDao.inserts(
                    HistoryEntity(
                        comicId = comic.id,
                        chapterId = chapterId
                    )
                )
                readingDao.updateHistoryReading(comic.id, chapterId, updatedAt)
                chapterIdCache = chapterId
                comicIdCache = comic.id
                comicSourceCache = comic.comicSource
                readingSyncPending = true
            }

            // This runs on every call, so the page numbers are stored even when nothing else
            // changed.
            historyDao.updateHistory(
                comicId = comic.id,
                chapterId = chapterId,
                currentPage = progress,
                totalPage = totalPage,
                time = updatedAt
            )

            // When offline or signed out, the local writes above remain and the rows keep their
            // unsynced flags.
            if (!NetworkMonitorManager.isNetworkConnected()) return@launchIO
            val uuid = userRepository.currentUser()?.uuid ?: return@launchIO
            // The lambda below sets this so the code after the debounce knows whether the remote
            // reading was sent.
            var isReadingSent = false
            // If the helper returns false, whether because an upload failed or because it did not
            // run, no row is marked synced.
            val syncHistorySuccess =
                debounceHistorySync.runWithDebounceSuspendResult(false) {
                    Timber.d("$tag: updateProgressHistory() - uuid: $uuid - sync to cloud")
                    val history = HistoryParamDto(
                        uuid = uuid,
                        storyId = comic.id.toString(),
                        chapterId = chapterId.toString(),
                        sourceId = comic.comicSource,
                        currentPage = progress,
                        totalPage = totalPage,
                        createTime = updatedAt
                    )

                    // The comic's metadata is sent with the history so the server can store the
                    // comic alongside it.
                    val isUpsertHistorySuccess = userRemoteDataSource.upsertHistory(
                        uuid,
                        history,
                        ComicUserDto.fromComicEntity(comic)
                    )
                    // The remote reading row is sent only while a local reading change is still
                    // awaiting upload; when none is, this half counts as already successful.
                    isReadingSent = readingSyncPending
                    val isUpdateReadingSuccess =
                        if (!isReadingSent) true
                        else userRemoteDataSource.updateReading(
                            uuid,
                            comic.comicSource,
                            chapterId.toString(),
                            comic.id.toString()
                        )

                    isUpsertHistorySuccess && isUpdateReadingSuccess
                }
            // If the upload failed or did not run, readingSyncPending stays true, so a later
            // successful upload resends the reading.
            if (!syncHistorySuccess) return@launchIO

            updatedAt = System.currentTimeMillis()
            historyDao.updateCloudSynced(
                comicId = comic.id,
                chapterId = chapterId,
                time = updatedAt
            )
            // The reading row is marked synced only when this call sent the remote reading.
            if (isReadingSent) {
                // The flag is cleared before the local row is marked, so only a successful upload
                // that sent the reading resets it.
                readingSyncPending = false
                readingDao.updateCloudSynced(
                    comicId = comic.id,
                    time = updatedAt
                )
            }
        }
    }

    /**
     * This is a local-only write with no remote call. Exceptions are returned as a failed Result,
     * and the progress caches and pending flag are not touched.
     */
    override suspend fun updateHistoryReading(
        comicId: Long,
        comicTitle: String,
        chapterId: Long,
        chapterTitle: String,
        hasRead: Boolean,
        currentPage: Int,
        totalPage: Int
    ): Result<Unit> = withIOContext {
        runCatching {
            Timber.d("$tag updateHistoryReading() $comicTitle - $chapterTitle - hasRead: $hasRead")
            val time = System.currentTimeMillis()
            // One history row per chapter: the insert is ignored when the row exists, and the update
            // then writes the progress either way.
            historyDao.inserts(HistoryEntity(comicId = comicId, chapterId = chapterId, time = time))
            // The history row is updated before the reading row, so the reading never points at a
            // chapter that has no history row.
            historyDao.updateHistory(comicId, chapterId, currentPage.takePositive(), totalPage, time)
            readingDao.updateHistoryReading(comicId, chapterId, time)
        }
    }

    /**
     * This sets the reading row's time to the given timestamp and keeps its current chapter.
     */
    override suspend fun updateRecencyContent(
        comicId: Long,
        comicSource: String,
        timestamp: Long
    ): Result<Unit> = withIOContext {
        runCatching {
            // With no reading row, this returns success without writing anything.
            val reading = readingDao.getReading(comicId) ?: return@runCatching
            readingDao.updateHistoryReading(comicId, reading.chapterId, timestamp)
            // The reading row is sent only when online and signed in, as in updateProgressHistory.
            if (!NetworkMonitorManager.isNetworkConnected()) return@runCatching
            val uuid = userRepository.currentUser()?.uuid ?: return@runCatching
            val synced = userRemoteDataSource.updateReading(
                uuid,
                comicSource,
                reading.chapterId.toString(),
                comicId.toString()
            )
            // Only a successful remote update marks the row synced, and it uses the caller's
            // timestamp rather than the current time.
            if (synced) readingDao.updateCloudSynced(comicId = comicId, time = timestamp)
        }
    }
}
