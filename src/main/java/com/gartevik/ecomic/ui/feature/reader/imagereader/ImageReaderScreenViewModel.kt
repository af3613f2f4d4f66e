/*
 * Drives an image-based comic reader that shows pages from several chapters as one continuous list
 * of per-page download states, appending the next chapter when the reader nears the end. A chapter
 * is loaded through fetchChapterDetail, turned into download states by mergeComicImages, patched
 * with locally saved files, and pushed to the UI by updateImagesUiState. When a page becomes
 * visible, the current chapter, title, progress and saved history follow the image's chapterId,
 * and in horizontal mode nearby pages are downloaded and distant ones cancelled. The page list and
 * chapterDetailsLoaded are shared between these coroutines, and replacements of the page list are
 * mostly done under imageListMutex.
 */
package com.gartevik.ecomic.ui.feature.reader.imagereader

import androidx.lifecycle.SavedStateHandle
import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.common.extensions.toFile
import com.gartevik.ecomic.common.takePositive
import com.gartevik.ecomic.data.repository.ChapterRepository
import com.gartevik.ecomic.data.repository.ComicRepository
import com.gartevik.ecomic.data.repository.DownloadRepository
import com.gartevik.ecomic.data.repository.ReadingRepository
import com.gartevik.ecomic.datastore.ReaderSettingsDataStore
import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.model.entities.ImageEntity
import com.gartevik.ecomic.model.remote.Position
import com.gartevik.ecomic.ui.feature.reader.BaseReaderScreenViewModel
import com.gartevik.ecomic.ui.feature.reader.ErrorUiState
import com.gartevik.ecomic.ui.feature.reader.ReaderType
import com.gartevik.ecomic.ui.feature.reader.ScrollUiState
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import timber.log.Timber

class ImageReaderScreenViewModel(
    val comicRepository: ComicRepository,
    val downloadRepository: DownloadRepository,
    val imageDownloadManager: ImageDownloadManager,
    chapterRepository: ChapterRepository,
    readingRepository: ReadingRepository,
    readerSettingsDataStore: ReaderSettingsDataStore,
    dispatchers: EDispatchers,
    savedStateHandle: SavedStateHandle
) : BaseReaderScreenViewModel(
    chapterRepository, readingRepository, readerSettingsDataStore, dispatchers, savedStateHandle
) {

    /**
     * The current page is the saved reading position, which handleImagePageVisible sets from the
     * visible image's index within its own chapter.
     */
    override val currentPage: Int
        get() = positionHistory

    /**
     * Counts only the images of the chapter being viewed, not the whole merged list, and is 0
     * before any chapter is set.
     */
    override val totalPage: Int
        get() = currentChapter?.images?.size ?: 0

    override val readerType: ReaderType
        get() = ReaderType.IMAGE

    var currentImage: ImageEntity? = null

    /**
     * Chapters whose images are already in the page list; it stops the same chapter being appended
     * twice and lets a visible image be mapped back to its chapter by id.
     */
    private val chapterDetailsLoaded = mutableSetOf<ChapterDetailEntity>()

    /**
     * Guards reassignments of the page list, since download collectors and chapter merges replace
     * the list from different coroutines.
     */
    private val imageListMutex = Mutex()

    /**
     * Pages of every merged chapter, flattened in reading order, so an index here is a position in
     * the whole scroll rather than within one chapter.
     */
    var imageDownloadStateList = listOf<ImageDownloadState>()
        private set

    /**
     * Order matters: the comic and chapter are set before history is written, and the first page
     * can only be downloaded once mergeComicImages has filled the list. The next chapter is
     * prefetched last so the opening chapter shows first.
     */
    override suspend fun initializeChapterData(entity: ChapterDetailEntity) {
        currentComic = comicRepository.getComic(args.comicId, args.comicSource)
        setCurrentChapterDetail(entity)
        updateHistoryReadingToDB(entity.id)
        mergeComicImages(entity, offlineMode)
        imageDownloadStateList.firstOrNull()?.let { downloadPageIfNeeded(it) }
        fetchNextChapterIfNeeded(entity)
    }

    override suspend fun setupInitialState(entity: ChapterDetailEntity) {
        // Builds an "x/y" indicator from the saved position and the chapter's image count, for
        // example 3 of 20 pages gives "3/20", and scrolls to the saved position.
        val pageIndicator = "${positionHistory.takePositive()}/${entity.images.size}"
        val showGuideline = !isShowGuideline()
        updateState {
            it.copy(readerType = ReaderType.IMAGE,
                storyTitle = currentComic?.title ?: "", chapterTitle = entity.title,
                progress = pageIndicator, isShowGuideline = showGuideline,
                errorUiState = ErrorUiState.Nothing, comicImages = it.comicImages, scrollUiState =
                    ScrollUiState.ScrollTo(positionHistory.toLong(), true))
        }
    }

    /**
     * Jumps to another chapter and replaces the whole merged list instead of appending to it.
     */
    override fun loadChapterDetails(chapterId: Long, chapterUrl: String) {
        launchWithLoading {
            val chapterDetail = fetchChapterDetail(
                chapterId = chapterId,
                chapterUrl = chapterUrl,
                shouldUpdateHistory = true,
                shouldSaveToDb = true
            ) ?: return@launchWithLoading

            // Reset properties
            chapterDetailsLoaded.clear()
            // The list and downloads are cleared before the new chapter is merged, otherwise the
            // old chapter's pages would stay ahead of the new ones.
            imageDownloadStateList = emptyList()
            imageDownloadManager.cancelAllDownloads()
            positionHistory = 0
            // With -1 the first visibility callback for page 0 can never match currentIndex, so
            // handleImagePageVisible does not skip it.
            currentIndex = -1
            scrollOffset = 1

            // Load images
            setCurrentChapterDetail(chapterDetail)
            mergeComicImages(chapterDetail, offlineMode)

            // Reset scroll position to the top
            updateState {
                // Only a ScrollTo state is moved back to position 0 and enabled; any other scroll
                // state is kept as it is.
                it.copy(
                    scrollUiState = when (val scrollUiState = it.scrollUiState) {
                        is ScrollUiState.ScrollTo -> {
                            var newScrollUiState = scrollUiState
                            newScrollUiState = newScrollUiState.copy(
                                position = 0,
                                enable = true
                            )
                            newScrollUiState
                        }

                        else -> {
                            scrollUiState
                        }
                    }
                )
            }
            updateImagesUiState()
        }
    }

    override fun handleLoadMore() {
        launchIO { fetchAndMergeNextChapter() }
    }

    override fun handleImagePageVisible(index: Int, chapterId: Long) {
        // Skips repeated callbacks for the same page of the same chapter.
        if (chapterId == currentChapterId && index == currentIndex) return
        val image = imageDownloadStateList.getOrNull(index)
        Timber.d(
            "handlePageVisible() chapterId: $chapterId - index: $index - imageSize: ${imageDownloadStateList.size}"
        )
        if (image == null) {
            Timber.e("handlePageVisible() comicImages.getOrNull($index) is null")
            return
        }
        currentImage = image.data
        // The chapter comes from the image's chapterId, so scrolling across a chapter boundary
        // switches the title and progress to the next chapter.
        currentChapter = currentImage?.let { img ->
            chapterDetailsLoaded.firstOrNull { it.id == img.chapterId }
        }
        currentChapter?.let {
            updateTitleUiState(it.title)
            currentImage?.let { img -> positionHistory = img.index }
        }
        updateState {
            val imageCount = currentChapter?.images?.size
            // Falls back to 1 page when no chapter matches, so the indicator never shows a zero
            // total.
            val pages = imageCount ?: 1
            it.copy(progress = "${positionHistory.takePositive()}/$pages")
        }
        launchIO {
            // Leaving the first page of the list saves history immediately; other pages pass false
            // to updateHistoryToDB.
            val immediately = (index == 0)
            updateHistoryToDB(immediately)
        }
        // Downloads, preloading and cleanup on visibility run only in horizontal mode; in other
        // modes only the first page is downloaded from here, by initializeChapterData.
        if (state.value.readerSettingsUiState.imageReaderType == ImageReaderType.HORIZONTAL) {
            downloadPageIfNeeded(image)
            preloadImages(index)
            cleanUpImages(index)
        }
    }

    /**
     * Downloads a page that is neither downloaded nor cached, pushing each state to the UI.
     */
    private fun downloadPageIfNeeded(imageDownloadState: ImageDownloadState) {
        // Pages that already have an image, from the network or from disk, are not requested
        // again.
        if (listOf(DownloadStatus.SUCCESS, DownloadStatus.CACHED).contains(imageDownloadState.status)) {
            Timber.d("downloadPageIfNeeded() key: ${imageDownloadState.key()} - status: ${imageDownloadState.status}")
            return
        }
        // A download already running for this URL is not started a second time.
        if (imageDownloadManager.activeDownloads.containsKey(imageDownloadState.data.imageUrl)) return
        launchIO {
            // Each emitted state replaces the entry with the same key, so the UI follows progress
            // until the flow ends.
            imageDownloadManager.observeDownloadStates(imageDownloadState).collect { state ->
                // replace the entry with the same key by the newly emitted state
                imageListMutex.withLock {
                    imageDownloadStateList = imageDownloadStateList.map {
                        if (it.key() == state.key()) state else it
                    }
                }
                Timber.d("downloadPageIfNeeded() imageDownloadState: ${state.key()} - status: ${state.status}")
                updateImagesUiState()
            }
        }
    }

    /**
     * Queues up to five pages after and five pages before the visible one, in that order; for
     * index 10 this is 11 to 15, then 5 to 9.
     */
    private fun preloadImages(index: Int) {
        val imagesToPreload = ArrayList<ImageDownloadState>()
        for (i in index + 1..index + 5) {
            imageDownloadStateList.getOrNull(i)?.let {
                imagesToPreload.add(it)
            }
        }
        for (i in index - 5 until index) {
            if (i >= 0) {
                imageDownloadStateList.getOrNull(i)?.let {
                    imagesToPreload.add(it)
                }
            }
        }
        // Only idle pages start, and only while fewer than six pages in the list are marked
        // DOWNLOADING.
        imagesToPreload.forEach { imageDownloadState ->
            if (imageDownloadState.status == DownloadStatus.IDLE &&
                imageDownloadStateList.count { it.status == DownloadStatus.DOWNLOADING } < 6
            ) {
                Timber.d("preloadImages() key: ${imageDownloadState.key()}")
                downloadPageIfNeeded(imageDownloadState)
            }
        }
    }

    // Cancels downloads of pages more than five positions away from the visible one.
    private fun cleanUpImages(index: Int) {
        try {
            if (imageDownloadStateList.isEmpty()) {
                Timber.d("cleanUpImages() - List is empty, nothing to clean")
                return
            }
            // The window is clamped to the list; for index 2 in a 20-page list it is 0..7, so
            // pages 8 to 19 are cancelled unless already SUCCESS or CACHED.
            val range = (index - 5).coerceAtLeast(0)..(index + 5).coerceAtMost(imageDownloadStateList.size - 1)
            Timber.d("cleanUpImages() range: $range")
            imageDownloadStateList.forEachIndexed { i, state ->
                if (i !in range && state.status != DownloadStatus.SUCCESS &&
                    state.status != DownloadStatus.CACHED
                ) cancelDownload(state)
            }
        } catch (e: Exception) {
            Timber.e(e, "cleanUpDownloads()")
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops every download held by the manager when the view model goes away.
        imageDownloadManager.cancelAllDownloads()
    }

    /**
     * Loads the chapter just before the current one in listChapters and appends its images as
     * cached files; nothing happens when the current chapter is first or not found.
     */
    private suspend fun handleOfflineMode() {
        val chapters = listChapters.value
        val currentIndex = chapters.indexOfLast { it.id == currentChapterId }
        if (currentIndex <= 0) return

        val previousChapter = chapters[currentIndex - 1]
        val chapterDetail =
            fetchChapterDetail(previousChapter.id, previousChapter.webUrl, false, false)
                ?: return
        setCurrentChapterDetail(chapterDetail)
        mergeComicImages(chapterDetail, true)
    }

    private suspend fun handleOnlineMode(position: Position) {
        // The chapter id is queued before the fetch so fetchAndMergeNextChapter does not request
        // it again meanwhile, and the finally removes it even if the fetch throws.
        chapterManagementMutex.withLock { fetchNextChapterQueue.add(position.chapterId) }
        try {
            fetchChapterDetail(position.chapterId, position.webUrl, false, false)?.let { detail ->
                setCurrentChapterDetail(detail)
                mergeComicImages(detail, false)
            }
        } finally {
            chapterManagementMutex.withLock { fetchNextChapterQueue.remove(position.chapterId) }
        }
    }

    /**
     * Equality of the chapter entity decides if a chapter is already merged; a chapter with no
     * images is never recorded.
     */
    private suspend fun mergeComicImages(
        chapterDetail: ChapterDetailEntity,
        isOffline: Boolean
    ) {
        if (chapterDetailsLoaded.contains(chapterDetail)) return
        if (chapterDetail.images.isEmpty()) return

        withContext(dispatchers.default) {
            chapterDetailsLoaded.add(chapterDetail)

            updateLoadMoreUiState(false)

            // Insert next images to imageDownloadStateList
            // This uses the view model's offlineMode property, while the check further down uses
            // the parameter isOffline.
            val newImageDownloadStateList = chapterDetail.images.let { images ->
                when (offlineMode) {
                    true -> {
                        ArrayList<ImageDownloadState>(images.size).apply {
                            images.forEach { imageEntity ->
                                add(
                                    ImageDownloadState(
                                        data = imageEntity,
                                        status = DownloadStatus.CACHED,
                                        absolutePath = imageEntity.imageUrl.toFile()?.absolutePath,
                                    )
                                )
                            }
                        }
                    }

                    else -> {
                        // Online pages are built by toOnlineImageDownloadStateList, which treats
                        // any URL not starting with "http" as a local file.
                        toOnlineImageDownloadStateList(images)
                    }
                }
            }
            // New chapter images go after the earlier ones, so the pages run on in reading order
            // into the next chapter.
            imageListMutex.withLock {
                imageDownloadStateList = imageDownloadStateList + newImageDownloadStateList // prev + new
            }

            if (isOffline.not()) {
                // Pages the user has saved locally are switched to their stored files even when
                // online.
                updateImagesWithLocalFiles(chapterDetail.id)
            }

            updateImagesUiState()
        }
    }

    /**
     * Matches each page whose key equals "chapterId-index" of a saved image, and points its URL
     * and path to the saved file with CACHED status; pages without a match are left unchanged.
     */
    private suspend fun updateImagesWithLocalFiles(chapterId: Long) {
        val downloadImages =
            downloadRepository.getDownloadImages(args.comicId, chapterId)

        imageListMutex.withLock {
            imageDownloadStateList = imageDownloadStateList.map { state ->
                downloadImages
                    .firstOrNull { "${it.chapterId}-${it.index}" == state.key() }
                    ?.let { downloaded ->
                        state.copy(
                            data = state.data.copy(imageUrl = downloaded.pathLocal),
                            status = DownloadStatus.CACHED,
                            absolutePath = downloaded.pathLocal
                        )
                    } ?: state
            }
        }
    }

    /**
     * In offline mode, or without a valid next chapter, nothing is prefetched.
     */
    private suspend fun fetchNextChapterIfNeeded(chapterDetail: ChapterDetailEntity) {
        if (offlineMode) return

        val nextChapter = chapterDetail.nextChapter ?: return
        if (!nextChapter.isValid()) return

        fetchChapterDetail(nextChapter.chapterId, nextChapter.webUrl, false, false)
            ?.let {
                mergeComicImages(it, false)
                updateImagesUiState()
            }
    }

    /**
     * Appends the next chapter when the list is near its end.
     */
    private suspend fun fetchAndMergeNextChapter() {
        val lastChapter = currentChapter ?: return
        val nextChapter = lastChapter.nextChapter ?: return

        if (!nextChapter.isValid()) return

        val latestImage = imageDownloadStateList.lastOrNull() ?: return
        // Runs only when the list's last page belongs to the current chapter, so a next chapter
        // already appended is not fetched again.
        if (latestImage.data.chapterId != lastChapter.id) return

        val shouldFetch = chapterManagementMutex.withLock {
            !fetchNextChapterQueue.contains(nextChapter.chapterId)
        }

        if (shouldFetch) {
            updateLoadMoreUiState(true)
            try {
                if (offlineMode) {
                    handleOfflineMode()
                } else {
                    handleOnlineMode(nextChapter)
                }
            } finally {
                // Runs even when the fetch fails, so the chapter counter moves and the loading
                // state from mergeComicImages or this update is pushed again.
                incrementChapterCounter()
                updateImagesUiState()
            }
        }
    }

    /**
     * Publishes the whole merged list with a progress "x/y" for the current chapter and clears any
     * error.
     */
    private suspend fun updateImagesUiState() {
        shouldShowInterstitialAd()
        Timber.d("updateImagesUiState() comicImages hashCode = ${imageDownloadStateList.size}")
        updateState {
            val imageCount = currentChapter?.images?.size
            val pages = imageCount ?: 1
            val pageIndicator = "${positionHistory.takePositive()}/$pages"
            it.copy(readerType = readerType, progress = pageIndicator,
                errorUiState = ErrorUiState.Nothing, comicImages = imageDownloadStateList)
        }
    }

    /**
     * Stops the download for this image's URL and resets its entry to IDLE, so preloadImages can
     * start it again later.
     */
    fun cancelDownload(state: ImageDownloadState) {
        val key = state.key()
        val webUrl = state.data.imageUrl

        imageDownloadManager.cancelDownload(webUrl)
        imageDownloadStateList = imageDownloadStateList.map {
            if (it.key() == key) state.copy(status = DownloadStatus.IDLE) else it
        }
    }

    /**
     * URLs starting with "http" get their state from the download manager; any other URL is
     * treated as a file path and marked CACHED.
     */
    private suspend fun toOnlineImageDownloadStateList(list: List<ImageEntity>): List<ImageDownloadState> {
        return list.map {
            if (it.imageUrl.startsWith("http")) {
                imageDownloadManager.getImageDownloadState(it)
            } else {
                ImageDownloadState(
                    status = DownloadStatus.CACHED,
                    data = it,
                    absolutePath = it.imageUrl.toFile()?.absolutePath
                )
            }
        }
    }

    companion object
}
