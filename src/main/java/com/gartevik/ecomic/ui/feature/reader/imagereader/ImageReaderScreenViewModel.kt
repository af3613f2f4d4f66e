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
import com.gartevik.ecomic.ui.feature.reader.ReaderArgs
import com.gartevik.ecomic.ui.feature.reader.ReaderType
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

    override val currentPage: Int
        get() = positionHistory

    override val totalPage: Int
        get() = currentChapter?.images?.size ?: 0

    override val readerType: ReaderType
        get() = ReaderType.IMAGE

    var currentImage: ImageEntity? = null

    private val chapterDetailsLoaded = mutableSetOf<ChapterDetailEntity>()

    var imageDownloadStateList = listOf<ImageDownloadState>()
        private set

    override suspend fun initializeChapterData(entity: ChapterDetailEntity) {
        val args = args as ReaderArgs
        currentComic = comicRepository.getComic(args.comicId, args.comicSource)
        setCurrentChapterDetail(entity)
        updateHistoryReadingToDB(entity.id)
        mergeComicImages(entity, offlineMode)
        // Only the first page is downloaded up front; later pages are fetched as they become
        // visible.
        imageDownloadStateList.firstOrNull()?.let { launchIO { downloadPageIfNeeded(it) } }
        fetchNextChapterIfNeeded(entity)
    }

    override suspend fun setupInitialState(entity: ChapterDetailEntity) {
        // takePositive is applied to positionHistory before it is shown in the indicator.
        val pageIndicator = "${takePositive(positionHistory)}/${entity.images.size}"
        val showGuideline = !isShowGuideline()
        updateState {
            setupStateUpdate(entity, ::copy, pageIndicator, showGuideline)
        }
    }

    override fun loadChapterDetails(chapterId: Long, chapterUrl: String) {
        launchWithLoading { loadChapterDetailsBlock(chapterId, chapterUrl) }
    }

    override fun handleLoadMore() {
        launchIO { fetchAndMergeNextChapter() }
    }

    override fun handleImagePageVisible(index: Int, chapterId: Long) {
        // Repeated visibility callbacks for the page already shown are ignored, so state and
        // downloads are not re-triggered.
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
        // The image's own chapterId picks the chapter, because merged lists hold pages from
        // several chapters and scrolling can cross a chapter boundary.
        currentChapter = currentImage?.let { img ->
            chapterDetailsLoaded.firstOrNull { it.id == img.chapterId }
        }
        currentChapter?.let {
            updateTitleUiState(it.title)
            currentImage?.let { img -> positionHistory = img.index }
        }
        updateState { updateImageReaderState(::copy) }
        launchIO {
            updatePageVisibleState(index) { copy(indexHistory = it) }
        }
        // Downloading, preloading and cancelling by page are done only in horizontal mode.
        if (state.value.readerSettingsUiState.imageReaderType == ImageReaderType.HORIZONTAL) {
            launchIO { downloadPageIfNeeded(image) }
            launchIO { preloadImages(index) }
            cleanUpImages(index)
        }
    }

    // Cancels downloads of pages more than five positions away from the visible one.
    private fun cleanUpImages(index: Int) {
        try {
            if (imageDownloadStateList.isEmpty()) {
                Timber.d("cleanUpImages() - List is empty, nothing to clean")
                return
            }
            // Window spans five pages either side of the visible index, clamped to the list
            // bounds; e.g. index 2 in a 20-item list gives 0..7.
            val range = (index - 5).coerceAtLeast(0)..(index + 5).coerceAtMost(imageDownloadStateList.size - 1)
            Timber.d("cleanUpImages() range: $range")
            imageDownloadStateList.forEachIndexed { i, state ->
                if (i !in range) cancelDownload(state)
            }
        } catch (e: Exception) {
            Timber.e(e, "cleanUpDownloads()")
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Pending image downloads are cancelled when the view model is cleared.
        imageDownloadManager.cancelAllDownloads()
    }

    private suspend fun handleOfflineMode() {
        val chapters = listChapters.value
        val currentIndex = chapters.indexOfLast { it.id == currentChapterId }
        // Returns when the current chapter is first in the list or is not found (index -1).
        if (currentIndex <= 0) return

        val previousChapter = chapters[currentIndex - 1]
        val chapterDetail =
            fetchChapterDetail(previousChapter.id, previousChapter.webUrl, false, false)
                ?: return
        setCurrentChapterDetail(chapterDetail)
        mergeComicImages(chapterDetail, true)
    }

    private suspend fun handleOnlineMode(position: Position) {
        // The chapter id stays in the queue for the whole fetch so fetchAndMergeNextChapter skips
        // duplicate requests; the finally block removes it even when the fetch fails.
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

    private suspend fun mergeComicImages(
        chapterDetail: ChapterDetailEntity,
        isOffline: Boolean
    ) {
        // A chapter already merged, or one with no images, leaves the list unchanged.
        if (chapterDetailsLoaded.contains(chapterDetail)) return
        if (chapterDetail.images.isEmpty()) return

        // Merging runs on the default dispatcher.
        withContext(dispatchers.default) {
            mergeComicImagesBlock(chapterDetail, isOffline)
        }
    }

    private suspend fun updateImagesWithLocalFiles(chapterId: Long) {
        val args = args as ReaderArgs
        val downloadImages =
            downloadRepository.getDownloadImages(args.comicId, chapterId)

        imageDownloadStateList = imageDownloadStateList.map { state ->
            downloadImages
                .firstOrNull { "${it.chapterId}-${it.index}" == state.key() }
                ?.let { downloaded ->
                    state.copy(
                        data = state.data.copy(imageUrl = downloaded.pathLocal),
                        status = DownloadStatus.CACHED,
                        path = downloaded.pathLocal
                    )
                } ?: state
        }
    }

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

    private suspend fun fetchAndMergeNextChapter() {
        val lastChapter = currentChapter ?: return
        val nextChapter = lastChapter.nextChapter ?: return

        if (!nextChapter.isValid()) return

        val latestImage = imageDownloadStateList.lastOrNull() ?: return
        // Loading more proceeds only when the last merged page belongs to the current chapter, so
        // a chapter already appended is not fetched again.
        if (latestImage.data?.chapterId != lastChapter.id) return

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
                incrementChapterCounter()
                updateImagesUiState()
            }
        }
    }

    private suspend fun updateImagesUiState() {
        shouldShowInterstitialAd()
        updateState { updateImageReaderState(::copy) }
    }

    fun cancelDownload(state: ImageDownloadState) {
        val key = state.key()
        val webUrl = state.data.imageUrl

        imageDownloadManager.cancelDownload(webUrl)
        imageDownloadStateList = imageDownloadStateList.map {
            // Only the entry with this key is replaced, reset to IDLE from the passed state; all
            // others keep their current value.
            if (it.key() == key) state.copy(status = DownloadStatus.IDLE) else it
        }
    }

    private suspend fun toOnlineImageDownloadStateList(list: List<ImageEntity>): List<ImageDownloadState> {
        return list.map {
            // Entries whose URL does not start with "http" are treated as local files and marked
            // CACHED without going through the download manager.
            if (it.imageUrl.startsWith("http")) {
                imageDownloadManager.getImageDownloadState(it)
            } else {
                ImageDownloadState(
                    status = DownloadStatus.CACHED,
                    data = it,
                    path = it.imageUrl.toFile()?.absolutePath
                )
            }
        }
    }

    companion object
}
