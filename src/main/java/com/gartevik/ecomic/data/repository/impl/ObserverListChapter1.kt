/*
 * Streams a comic's chapter list into a producer channel, choosing an online or an offline path.
 * Online, it sends the cached chapters first, refreshes them from the server when they are empty
 * or needSync says so, and then forwards later database changes through PremiumLockCollector.
 * Offline, it builds the list from completed downloads with each chapter's on-disk size, sends it
 * sorted, and then hands later download changes to DownloadSizeCollector. Both paths keep the
 * producer suspended in collect while the observed flow keeps emitting.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.common.compare2Chapters
import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.common.humanReadableByteCountSI
import com.gartevik.ecomic.common.needSync
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.network.NetworkMonitorManager
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.drop
import timber.log.Timber
import java.io.File

internal suspend fun ProducerScope<List<ChapterEntity>>.observerListChapter1(
    comicId: Long,
    offlineMode: Boolean,
    impl: ChapterRepositoryImpl,
    comicSource: String,
    comicUrl: String
) {
    // A comicId of -1 sends one empty list and returns without reading the database or the
    // network.
    if (comicId == -1L) {
        send(emptyList())
        Timber.d("observerListChapter() comicId = -1")
        return
    }
    // Either offlineMode or a missing connection sends control to the downloaded-chapters branch
    // below.
    if (!offlineMode && NetworkMonitorManager.isNetworkConnected()) {
        val chaptersFromLocal =
            withIOContext {
                impl.loadListChapterFromLocal(
                    comicId
                )
            }
        send(chaptersFromLocal)
        // Kiểm tra lần đồng bộ cuối xem có cần đồng bộ lại hay chưa ?
        if (chaptersFromLocal.isEmpty() || needSync(chaptersFromLocal.first().syncLast)) {
            val chaptersFromServer = withIOContext {
                impl.loadListChapterFromServer(
                    comicSource,
                    comicId,
                    comicUrl
                )
            }
            // send qua danh sách mới sau lần sync cuối cùng
            if (!compare2Chapters(chaptersFromLocal, chaptersFromServer)) {
                send(chaptersFromServer)
                // về local cập nhật lại chapters
                impl.chapterDao.deleteChapters(comicId)
                impl.chapterDao.insertsOrReplace(*chaptersFromServer.toTypedArray())
            }
        }
        // Lắng nghe sự thay đổi từ local để gửi về
        impl.chapterDao
            .observerChaptersSortByOrder(comicId)
            .drop(1)
            .collect(PremiumLockCollector(this, impl))
    } else {
        // trường hợp offline
        val chapterList =
            impl.downloadChapterDao.getCompletedDownloadChapters(comicId)
                .map {
                    // Sums the byte length of every stored image file of this chapter; File.length
                    // gives 0 for a missing file, so absent images add nothing.
                    var size = 0L
                    impl.downloadImageDao.getImagesLocal(it.chapter.storyId, it.chapter.id).forEach {
                        size += File(it.pathLocal).length()
                    }
                    val sizeString = humanReadableByteCountSI(size)
                    it.chapter.copy(localSize = sizeString).handleLock(impl.isPremiumPlan())
                }
        val signalList = if (ComicSource.parse(comicSource).isVN) {
            chapterList.sortedWith(OrderComparator())
        } else chapterList.sortedWith(CreateTimeComparator())
        // Only the sorted copy is sent; DownloadSizeCollector below receives the unsorted
        // chapterList.
        send(signalList)
        impl.downloadChapterDao
            .observerCompletedDownloadChapters(comicId)
            .drop(1)
            .collect(
                DownloadSizeCollector(
                    chapterList,
                    this,
                    impl
                )
            )
    }
}
