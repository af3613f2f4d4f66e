/*
 * Drives a comic or novel reader screen. It loads a starting chapter from the navigation
 * arguments, publishes it as ComicReaderUiState, and keeps appending the following chapters as the
 * user scrolls. Scroll reports arrive through onAction and go to comicLoadMoreChapter or
 * novelLoadMoreChapter, which update positionHistory and the current chapter, write reading
 * history and fetch the next chapter once enough of the current one is read. For comics, each
 * image becomes an ImageDownloadState in comicImages; the visible page and a few pages ahead are
 * downloaded, and jobs far from the visible page are cancelled. Fields such as comicImages,
 * currentChapter and chapterId are shared by coroutines on the IO and default dispatchers, and
 * most UI updates copy the current Success state, so they do nothing while the screen is still
 * Loading.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.gartevik.ecomic.common.DebounceHelper
import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.common.isValid
import com.gartevik.ecomic.common.takePositive
import com.gartevik.ecomic.common.extensions.getAspectRatio
import com.gartevik.ecomic.common.extensions.toFile
import com.gartevik.ecomic.common.extensions.urlDecode
import com.gartevik.ecomic.data.repository.ChapterRepository
import com.gartevik.ecomic.data.repository.ComicRepository
import com.gartevik.ecomic.data.repository.DownloadRepository
import com.gartevik.ecomic.data.repository.ReadingRepository
import com.gartevik.ecomic.datastore.ReaderSettingsDataStore
import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.ImageEntity
import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.ecomic.ui.app.DialogStateController
import com.gartevik.ecomic.ui.app.LoadingData
import com.gartevik.ecomic.ui.app.SnackbarManager
import com.gartevik.ecomic.ui.base.BaseViewModelNew
import com.gartevik.ecomic.ui.feature.comicreader.ComicReaderActions.BackClick
import com.gartevik.ecomic.ui.feature.comicreader.ComicReaderActions.ChaptersClick
import com.gartevik.ecomic.ui.feature.comicreader.ComicReaderActions.ComicDetailClick
import com.gartevik.ecomic.ui.feature.comicreader.ComicReaderActions.DisableAutoScrollClick
import com.gartevik.ecomic.ui.feature.comicreader.ComicReaderActions.NextChapterClick
import com.gartevik.ecomic.ui.feature.comicreader.ComicReaderActions.OnPageVisible
import com.gartevik.ecomic.ui.feature.comicreader.ComicReaderActions.PreviousChapterClick
import com.gartevik.ecomic.ui.feature.comicreader.ComicReaderActions.ScrollState
import com.gartevik.ecomic.ui.feature.comicreader.ComicReaderActions.SettingsClick
import com.gartevik.ecomic.ui.feature.comicreader.ComicReaderActions.ToggleAutoScrollClick
import com.gartevik.ecomic.ui.feature.comicreader.ComicReaderActions.ToggleShowUiControl
import com.gartevik.ecomic.ui.feature.comicreader.ComicReaderUiState.Success
import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import timber.log.Timber
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/**
 * The field initializers below read args, which comes from the base class constructor through the
 * given parser; Kotlin initializes the superclass first, so args is ready before these
 * initializers run.
 */
class ComicReaderScreenViewModel(
    private val chapterRepository: ChapterRepository,
    private val downloadRepository: DownloadRepository,
    private val readingRepository: ReadingRepository,
    private val readerSettingsDataStore: ReaderSettingsDataStore,
    private val comicRepository: ComicRepository,
    private val imageDownloadManager: ImageDownloadManager,
    private val dispatchers: EDispatchers,
    savedStateHandle: SavedStateHandle
) : BaseViewModelNew<ComicReaderEvents, ComicReaderActions, ComicReaderArgs>(
    dispatchers,
    savedStateHandle,
    comicReaderArgsParser::parse
) {
    /**
     * Counts image or novel list publications since the last interstitial ad;
     * shouldShowInterstitialAd increments it and resets it to 0 when the threshold is reached.
     */
    private var adCounter: Int = 0
    private var comic: ComicEntity? = null
    private var currentChapter: ChapterDetailEntity? = null
    /**
     * Decided once at construction, from the argument flag or from the network state at that
     * moment, and never recomputed; it also picks the mode in which the chapter list below is
     * observed.
     */
    private var offlineMode: Boolean =
        args.offlineMode || !NetworkMonitorManager.isNetworkConnected()
    private var chapterId: Long = args.chapterId
    /**
     * For comics this holds the index of the visible image within its own chapter, not within
     * comicImages; it seeds the initial ScrollTo and is reset to 0 when the user switches chapter
     * manually.
     */
    private var positionHistory: Int = args.positionHistory
    private var chapterUrl: String? = args.chapterUrl.urlDecode()
    private val comicUrl: String = args.comicUrl.urlDecode()
    private var previousIndex: Int = -1
    private var scrollOffset: Int = 1
    /**
     * Flat list of images across all loaded chapters, in load order; pager indices from
     * OnPageVisible and ScrollState point into it. It is always replaced with a new list rather
     * than changed in place, so a reader holding the old reference keeps a consistent snapshot.
     */
    private var comicImages: List<ImageDownloadState> = emptyList()
    /**
     * One entry per loaded novel chapter, in load order and without duplicate ids;
     * novelLoadMoreChapter treats the scroll index as an index into this list.
     */
    private var novelContents: List<ChapterDetailEntity> = emptyList()
    /**
     * Maps ImageDownloadState.key() to the coroutine downloading that image, so there is at most
     * one active job per image and distant or leftover jobs can be cancelled.
     */
    private val downloadJobs: MutableMap<String, Job> = ConcurrentHashMap()
    private val maxConcurrentDownloads = 5
    /**
     * Number of pages after the visible one that preloadImages requests; for example, a visible
     * index 10 preloads indices 11 and 12.
     */
    private val preloadDistance = 2
    private val updateHistoryDebounce = DebounceHelper(500)

    private val _comicReaderUiState: MutableStateFlow<ComicReaderUiState> =
        MutableStateFlow(ComicReaderUiState.Loading)
    val comicReaderUiState: StateFlow<ComicReaderUiState> = _comicReaderUiState.asStateFlow()

    private val _isShowSystemUIControlState: MutableStateFlow<Boolean> = MutableStateFlow(true)
    val isShowSystemUIControlState: StateFlow<Boolean> =
        _isShowSystemUIControlState.asStateFlow()

    /**
     * Ids of next chapters whose fetch is in progress; repeated scroll events check it so the same
     * chapter is not requested twice. nextOrPrevChapter clears it.
     */
    private val fetchNextChapterQueue = arrayListOf<Long>()

    /**
     * Chapters are kept only for args.branch when one is given, then sorted by descending
     * chapterNumber. The following chapter therefore sits one index lower, which nextOrPrevChapter
     * and the offline branch of fetchAndMergeNextChapter rely on. Eager sharing keeps value filled
     * even with no collector.
     */
    val listChapters = chapterRepository.observerListChapter(
        mangaId = args.comicId,
        comicUrl = comicUrl,
        comicSource = args.comicSource,
        offlineMode = offlineMode
    ).map { chapterList ->
        var pendingChapterList = chapterList
        if (!args.branch.isNullOrEmpty()) {
            pendingChapterList =
                pendingChapterList.filter { it.branch == args.branch }
        }
        // Example: chapter numbers 1, 3, 2 become 3, 2, 1, so the chapter after 2 is 3 at index 0,
        // one below 2 at index 1.
        pendingChapterList.sortedByDescending { it.chapterNumber }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * combine over a list delivers the latest values as an array in list order, and the
     * constructor call takes them by position, so the flow order here must match the
     * ReaderSettingsUiState parameter order. The unchecked castTo means a mismatch only fails
     * where a value is used. WhileSubscribed(2) stops collecting upstream 2 ms after the last
     * subscriber leaves, and value then keeps the last emitted settings, or the defaults if
     * nothing was emitted.
     */
    val readerSettingsUiState = combine(
        listOf(
            readerSettingsDataStore.observerComicReaderType(),
            readerSettingsDataStore.observerFontSize(),
            readerSettingsDataStore.observerAutoScroll(),
            readerSettingsDataStore.observerScrollSpeed(),
            readerSettingsDataStore.observerBackgroundArgbColor(),
            readerSettingsDataStore.observerTextArgbColor(),
            readerSettingsDataStore.observerGestureEnable()
        )
    ) { values ->
        ReaderSettingsUiState(
            values[0].castTo(),
            values[1].castTo(),
            values[2].castTo(),
            values[3].castTo(),
            values[4].castTo(),
            values[5].castTo(),
            values[6].castTo()
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(2),
        initialValue = ReaderSettingsUiState()
    )

    /**
     * Runs after the property initializers above, because Kotlin runs initializers and init blocks
     * in declaration order, so listChapters and the state flows already exist when loading starts.
     */
    init {
        fetchChapterAndRelatedData()
    }

    /**
     * Loads more images when the user scrolls near the end of the current list.
     *
     * @param currentIndex The index of the current visible image.
     */
    private suspend fun comicLoadMoreChapter(currentIndex: Int) {
        // The index must address comicImages; a null current chapter means no chapter has finished
        // loading yet.
        if (currentChapter == null || currentIndex < 0 || currentIndex >= comicImages.size) return
        var pendingCurrentChapter = (currentChapter ?: return)
        val currentDownloadState = comicImages.getOrNull(currentIndex) ?: return
        // Lấy data moi nhat
        currentDownloadState.data.let { imageData ->
            positionHistory = imageData.index
            val comicReaderUiStateValue = comicReaderUiState.value as? Success
            if (!isNovel() && comicReaderUiStateValue != null) {
                val totalSize = (currentChapter?.images?.size ?: 1)
                // Page counter text such as "5/30", with the total taken from currentChapter's
                // image count, or 1 when there is no chapter.
                val fullSize = "${positionHistory.takePositive()}/${totalSize}"
                _comicReaderUiState.value =
                    comicReaderUiStateValue.copy(
                        fullPageSize = fullSize
                    )
            }
            updateScrollUiState()
            val currentChapterId = pendingCurrentChapter.id
            // Switch the current chapter when the visible image belongs to another chapter.
            if (imageData.chapterId != currentChapterId) {
                // The chapter's web URL is looked up in the observed chapter list; the literal
                // "Unknown" is passed when the id is not in that list.
                val chapterUid = listChapters.value.find { it.id == imageData.chapterId }?.webUrl
                    ?: "Unknown"
                val chapter = chapterRepository.getChapterDetail(
                    mangaId = args.comicId,
                    comicSource = args.comicSource,
                    chapterId = imageData.chapterId,
                    chapterUrl = chapterUid,
                    getLocalData = true,
                    forceGetApiData = true,
                    offlineMode = offlineMode
                ) ?: return
                pendingCurrentChapter = chapter
                setCurrentChapterDetail(chapter)
            }
            // Nothing more happens for a position beyond the chapter's image count, including the
            // history update.
            if (positionHistory > pendingCurrentChapter.images.size) return
            // Kiểm tra xem có call api load thêm nếu như gần đến cuối của list ảnh ko.
            if (positionHistory >= pendingCurrentChapter.images.size / 2 &&
                !(DialogStateController.loadingDialogState.value as LoadingData).isShow
            ) {
                fetchAndMergeNextChapter()
            }
            // Debounced, so fast scrolling does not write history on every scroll event.
            updateHistory()
        }
    }

    /**
     * Fetches the next chapter in background silently, without showing it to the user immediately.
     *
     * @param currentChapter The current chapter.
     */
    private suspend fun fetchNextChapterIfNeeded(currentChapter: ChapterDetailEntity) {
        // Prefetch used only online, right after the first chapter loads: comic images are
        // appended without a reset, while a novel chapter is only added to novelContents, and the
        // novel list is published later by updateNovelContentsUiState.
        if (offlineMode) return
        val nextChapter = currentChapter.nextChapter
        if (nextChapter != null && nextChapter.isValid()) {
            val chapterDetail = chapterRepository.getChapterDetail(
                mangaId = args.comicId,
                comicSource = args.comicSource,
                chapterId = nextChapter.chapterId,
                chapterUrl = nextChapter.webUrl,
                getLocalData = false,
                forceGetApiData = false,
                offlineMode = false
            ) ?: return
            if (isComic()) {
                mergeComicImages(false, chapterDetail.id, chapterDetail.images)
                updateImagesUiState()
            }
            if (isNovel()) {
                mergeNovelContents(chapterDetail)
            }
        }
    }

    /**
     * Determines whether the guideline should be shown.
     * @return True if the guideline should be shown, false otherwise.
     */
    private suspend fun isShowGuideline(): Boolean {
        // Returns whether the guideline was already shown and marks it shown when it was not, so
        // the very first reader opening gets false and every later one gets true.
        val isReaderGuidelineShown: Boolean = readerSettingsDataStore.isReaderGuidelineShown()
        if (!isReaderGuidelineShown) {
            readerSettingsDataStore.saveReaderGuidelineShown()
        }
        return isReaderGuidelineShown
    }

    /**
     * Loads more content when user scrolls near the end of novel chapters.
     *
     * @param currentIndex Current scroll index
     */
    private suspend fun novelLoadMoreChapter(currentIndex: Int, totalItems: Int) {
        // currentIndex addresses novelContents, where each item is a whole chapter.
        if (totalItems == 0 || novelContents.isEmpty()) return
        // Update currentChapter when navigating through novel chapters
        if (currentIndex >= 0 && currentIndex < novelContents.size) {
            val newChapter: ChapterDetailEntity = novelContents[currentIndex]
            // Only update if chapter has changed
            if (this.chapterId != newChapter.id) {
                setCurrentChapterDetail(newChapter)
            }
        }
        // The scroll offset from ScrollState arrives here as totalItems and is stored as
        // positionHistory before history and scroll state are updated.
        positionHistory = totalItems
        updateHistory()
        updateScrollUiState()
        // Load the next chapter once the last loaded chapter is reached.
        val nextChapter = novelContents.last().nextChapter
        // The fetch runs only when the user is on the last loaded chapter, a valid next chapter
        // exists, and that chapter is not already being fetched.
        if (currentIndex < novelContents.lastIndex || nextChapter == null || !nextChapter.isValid() || fetchNextChapterQueue.contains(
                nextChapter.chapterId
            )
        ) return
        // The id is recorded before the suspending call so scroll events that arrive during the
        // fetch return early at the check above.
        fetchNextChapterQueue.add(nextChapter.chapterId)
        updateLoadMoreStatusUiState(status = true)
        // Fetch the next chapter
        val nextChapterDetail = chapterRepository.getChapterDetail(
            mangaId = args.comicId,
            comicSource = args.comicSource,
            chapterId = nextChapter.chapterId,
            chapterUrl = nextChapter.webUrl,
            getLocalData = true,
            forceGetApiData = false,
            offlineMode = offlineMode
        ) ?: return
        fetchNextChapterQueue.remove(nextChapter.chapterId)
        // Besides adding the chapter, this turns the load-more indicator off.
        mergeNovelContents(chapterDetail = nextChapterDetail)
        updateNovelContentsUiState()
    }

    /**
     * Chuyển đổi List<ImageEntity> sang List<ImageDownloadState>
     *
     * @param imageDataList List<ImageEntity> chứa thông tin hình ảnh
     * @return List<ImageDownloadState> mapping từ imageDataList
     */
    private suspend fun toImageDownloadStateList(imageDataList: List<ImageEntity>?): List<ImageDownloadState> {
        // A null list gives an empty list.
        if (imageDataList == null) return emptyList()

        return imageDataList.map {
            // Offline, or when the URL does not start with "http", the URL is treated as a local
            // path: the state is CACHED, with the file and its aspect ratio read from disk.
            // Otherwise imageDownloadManager supplies the state.
            if (offlineMode || !it.imageUrl.startsWith("http")) {
                val imageFile: File = it.imageUrl.toFile()
                // Đối với trang cache path, dataStatus luôn được xác định là cached.
                val aspectRatio = imageFile.getAspectRatio()
                ImageDownloadState(
                    data = it,
                    status = DownloadStatus.CACHED,
                    localFile = imageFile,
                    aspectRatio = aspectRatio
                )
            } else {
                imageDownloadManager.getImageDownloadState(it)
            }
        }
    }

    /**
     * Downloads a single page if it doesn't already exist locally.
     *
     * @param downloadState The page to download.
     */
    fun downloadPageIfNeeded(downloadState: ImageDownloadState) {
        // Runs on an IO coroutine, so callers such as onAction and preloadImages never wait for
        // the download.
        launchIO {
            if (downloadState.status == DownloadStatus.CACHED) return@launchIO
            val key = downloadState.key()
            // The coroutine's own job is registered so the OnPageVisible cleanup and onCleared can
            // cancel it.
            val currentJob = currentCoroutineContext().job
            // Check and insert happen under one lock, so when two calls for the same image
            // overlap, the second returns while the first job is still active.
            synchronized(downloadJobs) {
                if (downloadJobs[key]?.isActive == true) return@launchIO
                downloadJobs[key] = currentJob
            }
            val updatedState = imageDownloadManager.download(downloadState)
            // Uses the same lock as mergeComicImages, so a finished download and a chapter merge
            // cannot overwrite each other's new list; the state is matched by key, not by index.
            synchronized(this@ComicReaderScreenViewModel) {
                comicImages = comicImages.map { if (it.key() == key) updatedState else it }
            }
            // Removing the key lets a later call for the same page start a new job.
            downloadJobs.remove(key)
            (comicReaderUiState.value as? Success)?.let {
                _comicReaderUiState.value = it.copy(imageList = comicImages)
            }
        }
    }

    /**
     * Loads the chapter after the current one and appends its images.
     * In offline mode the following chapter is taken from the local chapter list.
     */
    suspend fun fetchAndMergeNextChapter() {
        // A copy of the current chapter is taken once, since the field can be replaced while this
        // function is suspended.
        val currentChapter = currentChapter ?: return
        val nextChapter = currentChapter.nextChapter
        if (nextChapter == null || !nextChapter.isValid()) return
        val loadedChapterIds = comicImages.map { it.data.chapterId }
        // Only continue when the current chapter is the last one loaded.
        if (loadedChapterIds.toMutableSet().toList().last() != currentChapter.id ||
            fetchNextChapterQueue.contains(nextChapter.chapterId)
        ) return
        // Every path below ends in updateImagesUiState, which sets loadMoreStatus back to false.
        updateLoadMoreStatusUiState(status = true)
        if (!offlineMode) {
            fetchNextChapterQueue.add(nextChapter.chapterId)
            val chapterDetail = chapterRepository.getChapterDetail(
                mangaId = args.comicId,
                comicSource = args.comicSource,
                chapterId = nextChapter.chapterId,
                chapterUrl = nextChapter.webUrl,
                getLocalData = false,
                forceGetApiData = false,
                offlineMode = false
            )
            if (chapterDetail != null) {
                fetchNextChapterQueue.remove(nextChapter.chapterId)
                mergeComicImages(false, chapterDetail.id, chapterDetail.images)
            }
            updateImagesUiState()
            return
        }
        // Offline, the next chapter is the entry one index lower in the descending list; index 0
        // (the newest chapter) or a chapter that is not found leaves nothing to add.
        val chapters = listChapters.value
        val currentIndex = chapters.indexOfLast { it.id == chapterId }
        if (currentIndex <= 0) {
            updateImagesUiState()
            return
        }
        val chapter = chapters[currentIndex - 1]
        val chapterDetail = chapterRepository.getChapterDetail(
            mangaId = args.comicId,
            comicSource = args.comicSource,
            chapterId = chapter.id,
            chapterUrl = chapter.webUrl,
            getLocalData = false,
            forceGetApiData = false,
            offlineMode = true
        )
        if (chapterDetail == null) {
            updateImagesUiState()
            return
        }
        // In this offline path the fetched chapter becomes current right away, and resetList
        // replaces any images already loaded for it.
        setCurrentChapterDetail(chapterDetail)
        mergeComicImages(true, chapterDetail.id, chapterDetail.images)
        updateImagesUiState()
    }

    /**
     * With an invalid comic id, chapter id or source, nothing is loaded and the state stays
     * Loading.
     */
    fun fetchChapterAndRelatedData() {
        if (args.comicId.isValid() && chapterId.isValid() && args.comicSource.isValid()) {
            fetchAndProcessChapterDetail()
        }
    }

    private fun fetchAndProcessChapterDetail() {
        // Both a thrown error and a missing chapter send the user back.
        launchWithLoading(onError = { sendEventOnMain(ComicReaderEvents.NavigateBack) }) {
            val chapterDetail = chapterRepository.getChapterDetail(
                mangaId = args.comicId,
                comicSource = args.comicSource,
                chapterId = chapterId,
                chapterUrl = chapterUrl.orEmpty(),
                getLocalData = true,
                forceGetApiData = false,
                offlineMode = offlineMode
            ) ?: run {
                sendEventOnMain(ComicReaderEvents.NavigateBack)
                return@launchWithLoading
            }
            // A fresh Success must exist before the calls below, because setCurrentChapterDetail
            // and the update helpers only copy a Success state. The initial ScrollTo targets
            // positionHistory with true, and updateScrollUiState later rebuilds it with false.
            _comicReaderUiState.value = Success(
                isShowGuideline = isShowGuideline(),
                scrollUiState = ScrollUiState.ScrollTo(positionHistory.toLong(), true)
            )
            setCurrentChapterDetail(chapterDetail)
            if (isComic()) {
                // resetList drops any images of this chapter that were loaded before appending the
                // new ones.
                mergeComicImages(true, chapterDetail.id, chapterDetail.images)
                updateImagesUiState()
            }
            if (isNovel()) {
                mergeNovelContents(chapterDetail)
                updateNovelContentsUiState()
            }
            // Starts loading the chapter after the one just shown.
            fetchNextChapterIfNeeded(chapterDetail)
        }
    }

    fun isComic(): Boolean = ComicSource.parse(args.comicSource, false).isComic()

    fun isNovel(): Boolean = ComicSource.parse(args.comicSource, true).isNovel()

    /**
     * Appends the image states of a chapter to [comicImages].
     * With [resetList], images already loaded for that chapter are replaced.
     */
    private suspend fun mergeComicImages(resetList: Boolean, chapterId: Long, newImageDataList: List<ImageEntity> ) {
        // Converting images to download states runs on the default dispatcher outside the lock;
        // the lock covers only the swap of the list.
        withContext(dispatchers.default) {
            val pendingNewImageStateList = toImageDownloadStateList(newImageDataList)
            synchronized(this@ComicReaderScreenViewModel) {
                val pendingComicImages = comicImages.toMutableList()
                // Xóa ảnh trong object Download hiện tại.
                if (resetList) {
                    // Example: with [A1, A2, B1] and a reset for A with two new images, the result
                    // is [B1, A1', A2']. Replaced images go to the end, not back to their old
                    // position.
                    val listExceptId = pendingComicImages.filterNot { it.data.chapterId == chapterId }
                    comicImages = listExceptId
                    Timber.d("mergeComicImages() listExceptId = ${listExceptId.size} size")
                }
                // Thêm ảnh vào list để download.
                val finalList = (if (resetList) comicImages else pendingComicImages) + pendingNewImageStateList
                Timber.d("mergeComicImages() finalList = ${finalList.size} size")
                comicImages = finalList
            }
        }
    }

    /**
     * Merges novel contents with current list, avoiding duplicates.
     *
     * @param chapterDetail New chapter content to add
     */
    private fun mergeNovelContents(chapterDetail: ChapterDetailEntity) {
        // Does nothing for non-novel sources; otherwise it clears the load-more indicator and adds
        // the chapter only if its id is not present yet.
        if (!isNovel()) return
        updateLoadMoreStatusUiState(false)
        // Only add if this chapter is not already in the list
        if (novelContents.none { it.id == chapterDetail.id }) {
            novelContents = novelContents + chapterDetail
        }
    }

    override fun onAction(actions: ComicReaderActions) {
        when (actions) {
            is ScrollState -> {
                val offset = actions.offset
                val index = actions.index
                // Reports with offset 0 are ignored and change neither scrollOffset nor reading
                // progress.
                if (offset == 0) return
                scrollOffset = offset
                progressReading(index, offset)
            }

            is NextChapterClick -> {
                nextOrPrevChapter(isNext = true)
            }

            is PreviousChapterClick -> {
                nextOrPrevChapter(isNext = false)
            }

            is ToggleAutoScrollClick -> {
                toggleAutoScroll()
            }

            is DisableAutoScrollClick -> {
                disableAutoScroll()
            }

            is SettingsClick -> {
                updateScrollUiState()
                sendEventOnMain(ComicReaderEvents.NavigateSettingsReader)
            }

            is BackClick -> {
                sendEventOnMain(ComicReaderEvents.NavigateBack)
            }

            is ChaptersClick -> {
                updateScrollUiState()
                sendEventOnMain(
                    ComicReaderEvents.NavigateChapters(
                        comicId = args.comicId,
                        comicSource = args.comicSource,
                        comicUid = comicUrl,
                        branch = args.branch
                    )
                )
            }

            is ComicDetailClick -> {
                updateScrollUiState()
                sendEventOnMain(
                    ComicReaderEvents.NavigateComicDetail(
                        comicId = args.comicId,
                        comicSource = args.comicSource,
                        comicUrl = comicUrl,
                        false
                    )
                )
            }

            is OnPageVisible -> {
                // pendingIndex is a flat index into comicImages; the chapter id is only logged.
                val pagerCount = comicImages.size
                val pendingChapterId = actions.chapterId
                val pendingIndex = actions.index
                // Download the current page when it becomes visible
                Timber.d("handlePageVisible() chapterId: $pendingChapterId - index: $pendingIndex - imageSize: $pagerCount")
                val downloadState = comicImages.getOrNull(pendingIndex)
                if (downloadState == null) {
                    Timber.e("handlePageVisible() chapterId: $pendingChapterId - index: $pendingIndex - imageSize: ${comicImages.size} - comicImages.getOrNull($pendingIndex) is null")
                    return
                }

                downloadPageIfNeeded(downloadState)

                // Preload images ahead and clean up old downloads
                preloadImages(pendingIndex)

                // Window of five pages on each side, clamped to the list. Example: index 2 in 20
                // images gives 0..7; index 18 gives 13..19.
                val range =
                    (pendingIndex - 5).coerceIn(comicImages.indices)..(pendingIndex + 5).coerceIn(
                        comicImages.indices
                    )
                Timber.d("cleanUpImages() range: $range")
                // Downloads outside the window are cancelled at the manager and at the job, and
                // the state goes back to IDLE so the page downloads again when it is revisited.
                // The loop walks the list as it was when the loop started, even though comicImages
                // is reassigned inside it.
                for ((index, state) in comicImages.withIndex()) {
                    val key = state.key()
                    val job = downloadJobs[key]
                    if (index !in range.first..range.last && job != null) {
                        // Cancel download jobs for images outside the range
                        Timber.d("cancelDownload() key: ${state.key()}")
                        imageDownloadManager.cancelDownload(state.data.imageUrl)
                        job.cancel()
                        comicImages = comicImages.map {
                            if (it.key() == key) state.copy(status = DownloadStatus.IDLE) else it
                        }
                        downloadJobs.remove(key)
                    }
                }
            }

            is ToggleShowUiControl -> {
                // System UI controls can be toggled only after the chapter has loaded.
                val snapshot = comicReaderUiState.value
                if (snapshot is Success) {
                    _isShowSystemUIControlState.value = !isShowSystemUIControlState.value
                }
            }
        }
    }

    /**
     * Work runs on IO; for novels the scroll offset is passed as the totalItems argument.
     */
    private fun progressReading(index: Int, offset: Int) {
        launchIO {
            if (isNovel()) {
                novelLoadMoreChapter(index, offset)
            } else {
                comicLoadMoreChapter(index)
            }
        }
    }

    /**
     * The list is in descending order, so "next" is one index lower. Example: with [ch12, ch11,
     * ch10] and ch11 current, next opens ch12 and previous opens ch10. All per-chapter state is
     * reset and Loading is shown before reloading, and positionHistory 0 makes the new chapter
     * open at its start.
     */
    private fun nextOrPrevChapter(isNext: Boolean) {
        launchDefault {
            val chapters = listChapters.value
            val currentIndex = chapters.indexOfFirst { it.id == chapterId }
            if (currentIndex < 0) return@launchDefault
            val target = chapters.getOrNull(if (isNext) currentIndex - 1 else currentIndex + 1)
                ?: return@launchDefault
            chapterId = target.id
            chapterUrl = target.webUrl
            positionHistory = 0
            currentChapter = null
            comicImages = emptyList()
            novelContents = emptyList()
            fetchNextChapterQueue.clear()
            _comicReaderUiState.value = ComicReaderUiState.Loading
            fetchChapterAndRelatedData()
        }
    }

    /**
     * Toggles against the cached settings value, which without collectors is the last emitted or
     * default value.
     */
    private fun toggleAutoScroll() {
        launchDefault {
            readerSettingsDataStore.saveAutoScroll(!readerSettingsUiState.value.autoScroll)
        }
    }

    private fun disableAutoScroll() {
        launchDefault {
            readerSettingsDataStore.saveAutoScroll(false)
        }
    }

    /**
     * The end index is clamped to the last image; at the last page the range is empty. Example:
     * lastIndex 9 and currentIndex 9 give 10..9.
     */
    private fun preloadImages(currentIndex: Int) {
        launchIO {
            val lastPreloadIndex = (currentIndex + preloadDistance).coerceAtMost(comicImages.lastIndex)
            for (index in currentIndex + 1..lastPreloadIndex) {
                comicImages.getOrNull(index)?.let { downloadPageIfNeeded(it) }
            }
        }
    }

    /**
     * The shared snackbar scope is cancelled and replaced with a new one, so later users of
     * SnackbarManager still find a live scope. Then every download job is cancelled and the image
     * cache is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        // Cancel tất cả các coroutine đang hoạt động trong snackbarScope
        SnackbarManager.snackbarScope.cancel()
        SnackbarManager.snackbarScope = CoroutineScope(Dispatchers.Default)
        // Cancel tất cả các jobs download trong ViewModel
        for (job in downloadJobs.values) {
            job.cancel()
        }
        downloadJobs.clear()

        // Dọn dẹp cache
        imageDownloadManager.clearAllCache()
    }

    /**
     * Sets the current chapter, records it in the reading history and updates the chapter title.
     *
     * @param chapterDetail The chapter to make current
     */
    private suspend fun setCurrentChapterDetail(chapterDetail: ChapterDetailEntity) {
        // Returns when the chapter is already current, so history is written once per chapter
        // change, not on every scroll event.
        if (currentChapter?.id == chapterDetail.id) return
        Timber.d("setCurrentChapterDetail: chapterDetail.id = ${chapterDetail.id} - currentChapter = ${currentChapter?.id.toString()}")
        currentChapter = chapterDetail
        chapterId = chapterDetail.id
        chapterUrl = chapterDetail.webUrl
        // Written immediately, unlike the debounced writes in updateHistory.
        updateHistoryReading(chapterDetail.id)
        val chapterTitle = chapterDetail.title
        val comicReaderUiStateValue = comicReaderUiState.value
        if (comicReaderUiStateValue is Success) {
            _comicReaderUiState.value = comicReaderUiStateValue.copy(chapterTitle = chapterTitle)
        }
    }

    /**
     * Each image or novel list publication counts once. The threshold comes from remote config,
     * defaulting to 20, so with the default the ad event goes out on the 20th call and the counter
     * restarts from 0.
     */
    private fun shouldShowInterstitialAd() {
        Timber.d("shouldShowInterstitialAd: adCounter = $adCounter")
        adCounter++
        val adInterruptThreshold =
            ECRemoteConfig.getLong("max_count_chapter_show_ad", 20)
        if (adCounter >= adInterruptThreshold) {
            launchMain {
                adCounter = 0
                sendEventOnMain(ComicReaderEvents.ShowInterstitialAd)
            }
        }
    }

    // Debounced reading history update for the current chapter.
    private suspend fun updateHistory() {
        // The chapter is captured before debouncing, so the pending write uses the chapter current
        // at the time of the call.
        val chapter = currentChapter ?: return
        updateHistoryDebounce.runWithDebounceSuspend {
            updateHistoryReading(chapter.id)
        }
    }

    suspend fun updateHistoryReading(chapterId: Long) {
        Timber.d("updateHistoryReading: $chapterId")
        val comicId = args.comicId
        chapterRepository.updateHistoryReading(comicId = comicId, chapterId = chapterId)
    }

    /**
     * Publishes comicImages together with the page counter, clears the load-more indicator, and
     * counts toward the interstitial ad.
     */
    private fun updateImagesUiState() {
        if (!isComic()) return
        val comicReaderUiStateValue = comicReaderUiState.value
        if (comicReaderUiStateValue is Success) {
            shouldShowInterstitialAd()
            Timber.d("updateImagesUiState() comicImages hashCode = ${comicImages.hashCode()}")
            val totalSize = (currentChapter?.images?.size ?: 1)
            val fullSize = "${positionHistory.takePositive()}/${totalSize}"
            _comicReaderUiState.value =
                comicReaderUiStateValue.copy(
                    imageList = comicImages,
                    fullPageSize = fullSize,
                    loadMoreStatus = false
                )
        }
    }

    /**
     * Does nothing while the state is Loading, so a load-more started before the first Success is
     * never shown.
     */
    private fun updateLoadMoreStatusUiState(status: Boolean) {
        val comicReaderUiStateValue = comicReaderUiState.value
        if (comicReaderUiStateValue is Success) {
            _comicReaderUiState.value =
                comicReaderUiStateValue.copy(loadMoreStatus = status)
        }
    }

    /**
     * Publishes the whole novelContents list and counts toward the interstitial ad.
     */
    private fun updateNovelContentsUiState() {
        if (!isNovel()) return
        val comicReaderUiStateValue = comicReaderUiState.value
        if (comicReaderUiStateValue is Success) {
            shouldShowInterstitialAd()
            _comicReaderUiState.value =
                comicReaderUiStateValue.copy(contentList = novelContents)
        }
    }

    /**
     * Rebuilds the scroll command with false as its second argument; ScrollTo is re-targeted to
     * the current positionHistory, ScrollToStart keeps its time, and other kinds stay unchanged.
     * Called before navigation and on each comic scroll report.
     */
    private fun updateScrollUiState() {
        val comicReaderUiStateValue = comicReaderUiState.value as? Success ?: return
        val currentScrollUiState = comicReaderUiStateValue.scrollUiState
        val updatedScrollUiState = when (currentScrollUiState) {
            is ScrollUiState.ScrollTo -> {
                ScrollUiState.ScrollTo(positionHistory.toLong(), false)
            }

            is ScrollUiState.ScrollToStart -> {
                ScrollUiState.ScrollToStart(currentScrollUiState.currentTime, false)
            }

            else -> {
                currentScrollUiState
            }
        }
        _comicReaderUiState.value = comicReaderUiStateValue.copy(
            scrollUiState = updatedScrollUiState
        )
    }
}

// Casts a combined settings value to the type expected by the receiving parameter.
@Suppress("UNCHECKED_CAST")
private fun <T> Any?.castTo(): T = this as T
