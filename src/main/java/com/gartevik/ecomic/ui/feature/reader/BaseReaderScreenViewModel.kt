package com.gartevik.ecomic.ui.feature.reader

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.gartevik.ecomic.common.DebounceHelper
import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.common.isValid
import com.gartevik.ecomic.common.extensions.urlDecode
import com.gartevik.ecomic.data.repository.ChapterRepository
import com.gartevik.ecomic.data.repository.ReadingRepository
import com.gartevik.ecomic.datastore.ReaderSettingsDataStore
import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.ecomic.ui.app.SnackbarManager
import com.gartevik.ecomic.ui.base.BaseMVIViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber
import kotlin.math.abs

@Suppress("detekt:LongParameterList")
abstract class BaseReaderScreenViewModel(
    protected val chapterRepository: ChapterRepository,
    protected val readingRepository: ReadingRepository,
    protected val readerSettingsDataStore: ReaderSettingsDataStore,
    dispatchers: EDispatchers,
    savedStateHandle: SavedStateHandle
) : BaseMVIViewModel<ReaderEvents, ReaderIntents, ReaderUiState, ReaderArgs>(
    dispatchers = dispatchers,
    initialState = ReaderUiState(
        type = ReaderType.NONE,
        scrollUiState = ScrollUiState.ScrollTo(
            index = (savedStateHandle.get<Any>(POSITION_HISTORY) as? Int
                ?: throw Exception("Argument position_history not found")).toLong()
        )
    ),
    parseArgs = readerArgsParser::parse,
    savedStateHandle = savedStateHandle
) {
    protected var currentComic: ComicEntity? = null
    private var currentChapter: ChapterDetailEntity? = null

    protected var loadChapterCounter = 0
    /**
     * The mode is fixed at creation. It is forced on when the device has no network, and it also
     * decides below whether fetched chapters are saved and which chapter list is observed.
     */
    protected var offlineMode: Boolean = args.offlineMode || !NetworkMonitorManager.isNetworkConnected()
    private var currentChapterId: Long = args.chapterId
    private val positionHistory: Int = args.positionHistory
    private var currentChapterUrl: String = args.chapterUrl.urlDecode()
    protected val comicUrl = args.comicUrl.urlDecode()
    private var currentIndex = -1
    private var scrollOffset = 1
    private val updateHistoryDebounce = DebounceHelper(250)
    private val chapterManagementMutex = Mutex()
    private val fetchNextChapterQueue = LinkedHashSet<Long>()

    private val adMutex = Mutex() // only use for loadChapterCounter

    private var readTimeTracking = System.currentTimeMillis()

    protected var cachedChapters: List<ChapterDetailEntity> = emptyList()
        private set

    /**
     * The flow is started lazily, so cachedChapters stays empty until something first collects
     * listChapters. Chapter navigation reads that cache and does nothing while it is empty.
     */
    internal val listChapters: StateFlow<List<ChapterDetailEntity>> = chapterRepository
        .observerListChapter(
            comicId = args.comicId,
            comicUrl = comicUrl,
            comicSource = args.comicSource,
            isOffline = offlineMode
        )
        .distinctUntilChanged()
        .map { list ->
            cachedChapters = list
            list
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Lazily,
            initialValue = emptyList()
        )

    /**
     * Settings observation and the first chapter fetch start as soon as the view model is built,
     * using args parsed by the base class.
     */
    init {
        observeReaderSettings()
        fetchAndProcessChapterDetail()
    }

    open fun handleImagePageVisible(index: Int, chapterId: Long) {
        // Do nothing for text reader
    }

    open fun handleTextPageVisible(index: Int, offset: Int) {
        // Do nothing for image reader
    }

    abstract fun getReaderType(): ReaderType

    abstract fun getCurrentPage(): Int

    abstract fun getTotalPage(): Int

    abstract suspend fun setupInitialState(chapterDetail: ChapterDetailEntity)
    abstract suspend fun initializeChapterData(chapterDetail: ChapterDetailEntity)
    abstract fun loadChapterDetails(chapterId: Long, chapterUrl: String)

    override fun processIntent(intent: ReaderIntents) {
        when (intent) {
            is ReaderIntents.NextChapterClick -> {
                nextOrPrevChapter(isNext = true)
            }

            is ReaderIntents.PreviousChapterClick -> {
                nextOrPrevChapter(isNext = false)
            }

            is ReaderIntents.BackClick -> {
                sendEventOnMain(ReaderEvents.NavigateBack)
            }

            is ReaderIntents.ToggleShowUiControl -> {
                updateState {
                    copy(
                        isShowSystemUIController = !isShowSystemUIController
                    )
                }
            }

            is ReaderIntents.SettingsClick -> {
                updateState {
                    copy(
                        scrollUiState = if (scrollUiState is ScrollUiState.ScrollTo) {
                            ScrollUiState.ScrollTo(
                                index = positionHistory.toLong(),
                                smooth = false
                            )
                        } else {
                            scrollUiState
                        }
                    )
                }
                sendEventOnMain(ReaderEvents.NavigateSettingsReader)
            }

            is ReaderIntents.ChaptersClick -> {
                updateState {
                    copy(
                        scrollUiState = if (scrollUiState is ScrollUiState.ScrollTo) {
                            ScrollUiState.ScrollTo(
                                index = positionHistory.toLong(),
                                smooth = false
                            )
                        } else {
                            scrollUiState
                        }
                    )
                }
                sendEventOnMain(
                    ReaderEvents.NavigateChapters(
                        comicId = args.comicId,
                        comicSource = args.comicSource,
                        comicUrl = comicUrl,
                        branch = args.branch
                    )
                )
            }

            is ReaderIntents.ComicDetailClick -> {
                updateState {
                    copy(
                        scrollUiState = if (scrollUiState is ScrollUiState.ScrollTo) {
                            ScrollUiState.ScrollTo(
                                index = positionHistory.toLong(),
                                smooth = false
                            )
                        } else {
                            scrollUiState
                        }
                    )
                }
                sendEventOnMain(
                    ReaderEvents.NavigateDetail(
                        comicId = args.comicId,
                        comicSource = args.comicSource,
                        comicUrl = comicUrl,
                        isFinish = false
                    )
                )
            }

            is ReaderIntents.ToggleAutoScrollClick -> {
                toggleAutoScroll()
            }

            is ReaderIntents.DisableAutoScroll -> {
                disableAutoScroll()
            }

            is ReaderIntents.PageVisible -> {
                val newIndex = intent.index
                val newOffset = intent.offset
                val newChapterId = intent.chapterId
                // Scroll reports are dropped unless the offset moved at least 400 from the last
                // accepted one. For example, with a last offset of 1, a report at 350 is ignored
                // and one at 450 is handled and becomes the new reference.
                val shouldUpdate = abs(scrollOffset - newOffset) >= 400

                if (!shouldUpdate) {
                    return
                }
                Timber.d("handlePageVisible() chapterId: $newChapterId - index: $newIndex - offset: $newOffset")

                // The reference offset moves only on accepted reports, so small steady scrolls
                // still add up until they cross the 400 gap.
                scrollOffset = newOffset
                when (getReaderType()) {
                    ReaderType.IMAGE -> handleImagePageVisible(newIndex, newChapterId)
                    ReaderType.TEXT -> handleTextPageVisible(newIndex, newOffset)
                    else -> {}
                }
            }

            is ReaderIntents.LoadMore -> {
                handleLoadMore()
            }
        }
    }

    open fun handleLoadMore() {
        // Override me
    }

    open fun checkThreshold(): Boolean {
        return false
    }

    protected suspend fun setCurrentChapterDetail(chapterDetail: ChapterDetailEntity) {
        // Re-setting the same chapter is a no-op, so history is written and the title is updated
        // once per chapter change.
        if (currentChapter?.id == chapterDetail.id) {
            return
        }
        Timber.d("setCurrentChapterDetail() chapterDetail.id = ${chapterDetail.id} - currentChapter = ${currentChapter?.id}")
        currentChapter = chapterDetail
        currentChapterId = chapterDetail.id
        currentChapterUrl = chapterDetail.webUrl
        updateHistoryReadingToDB(currentChapterId)
        updateTitleUiState(chapterTitle = chapterDetail.title)
    }

    private fun observeReaderSettings() {
        launchDefault {
            readerSettingsDataStore.settings.collectLatest { settings ->
                updateState { copy(readerSettings = settings) }
            }
        }
    }

    /**
     * This returns the value read before the update, so the guideline is reported as not shown
     * exactly once. The flag is then saved in the background.
     */
    suspend fun isShowGuideline(): Boolean {
        val isShown = readerSettingsDataStore.isGuidelineShown()
        if (!isShown) {
            launchDefault {
                readerSettingsDataStore.setGuidelineShown(true)
            }
        }
        return isShown
    }

    private suspend fun updateHistoryReadingToDB(chapterId: Long) {
        Timber.d("updateHistoryReadingToDB() $chapterId")
        try {
            chapterRepository.updateHistoryReading(
                comicId = args.comicId,
                chapterId = chapterId
            )
        } catch (e: Exception) {
            Timber.w(e, "Failed to update history reading")
        }
    }

    protected suspend fun updateHistoryToDB(hasScrolled: Boolean) {
        val chapterDetail = currentChapter ?: return
        val comic = currentComic ?: return
        // The write runs through a 250 ms debounce gated by hasScrolled, so rapid scroll updates
        // collapse into fewer database writes.
        updateHistoryDebounce.runWithDebounceSuspend(
            condition = hasScrolled,
            block = {
                val currentPage = getCurrentPage()
                val totalPage = getTotalPage()

                // Single timestamp for consistency across operations
                val currentTime = System.currentTimeMillis()

                // Update history and recency in parallel
                coroutineScope {
                    // Both writes run side by side inside coroutineScope. A thrown exception
                    // cancels the sibling, while a returned failure result is only logged.
                    val historyJob = async {
                        readingRepository.updateHistoryReading(
                            comicId = comic.id,
                            comicTitle = comic.title,
                            chapterId = chapterDetail.id,
                            chapterTitle = chapterDetail.title,
                            hasRead = true,
                            currentPage = currentPage,
                            totalPage = totalPage
                        )
                    }

                    val recencyJob = async {
                        readingRepository.updateRecencyContent(
                            comicId = comic.id,
                            comicSource = comic.source,
                            timestamp = currentTime
                        )
                    }

                    // Wait for both operations to complete
                    val (historyResult, recencyResult) = awaitAll(historyJob, recencyJob)

                    // Log any errors
                    if (historyResult.isFailure) {
                        Timber.w("Failed to update history reading: ${historyResult.exceptionOrNull()}")
                    }
                    if (recencyResult.isFailure) {
                        Timber.w("Failed to update recent reading: ${recencyResult.exceptionOrNull()}")
                    }
                }
            }
        )
    }

    protected fun updateTitleUiState(chapterTitle: String) {
        val comic = currentComic ?: return

        updateState {
            copy(
                comicTitle = comic.title,
                chapterTitle = chapterTitle
            )
        }
    }

    @Suppress("detekt:CognitiveComplexMethod")
    private fun nextOrPrevChapter(isNext: Boolean) {
        launchDefault {
            val chapterList = cachedChapters
            val chapterDetail = currentChapter

            if (chapterList.isEmpty() || chapterDetail == null) {
                Timber.d("nextOrPrevChapter() currentIndex: $currentIndex - chapterList: ${chapterList.size} - Current is the last/first chapter")
                return@launchDefault
            }

            // This local index shadows the field of the same name. The position is looked up by id
            // in the cached list each time, so a list that is refreshed or reordered is still
            // handled.
            val currentIndex = chapterList.indexOfFirst {
                it.id == chapterDetail.id
            }

            if (currentIndex == -1) {
                Timber.d("nextOrPrevChapter() currentIndex: $currentIndex - chapterList: ${chapterList.size} - Chapter not found in the list!")
                return@launchDefault
            }

            // Going past either end is a silent no-op apart from logging.
            if (isNext && currentIndex == chapterList.lastIndex ||
                !isNext && currentIndex == 0
            ) {
                Timber.d("nextOrPrevChapter() currentIndex: $currentIndex - chapterList: ${chapterList.size} - isNext: $isNext - Current is the last/first chapter")
                return@launchDefault
            }

            val chapter = if (isNext) chapterList[currentIndex + 1] else chapterList[currentIndex - 1]
            val webUrl = chapter.webUrl

            // The ad check runs in its own coroutine, so chapter loading below never waits on the
            // remote config or the ad mutex.
            launchDefault {
                shouldShowInterstitialAd()
            }

            // The old error is cleared and the new title is shown at once, before the chapter
            // details arrive.
            updateState {
                copy(
                    chapterTitle = chapter.title,
                    errorUiState = ErrorUiState.NoError,
                    isLoading = false
                )
            }

            loadChapterDetails(chapter.id, webUrl)
        }
    }

    private fun toggleAutoScroll() {
        launchDefault {
            // AutoScroll takes the currentIndex field, which starts at -1 and is never reassigned
            // in this class.
            val index = currentIndex
            val count = getTotalPage()
            updateState {
                copy(
                    scrollUiState = if (scrollUiState is ScrollUiState.AutoScroll) {
                        ScrollUiState.DisableAutoScroll
                    } else {
                        ScrollUiState.AutoScroll(
                            index = index,
                            count = count,
                            smooth = true
                        )
                    }
                )
            }
        }
    }

    private fun disableAutoScroll() {
        launchDefault {
            updateState {
                copy(scrollUiState = ScrollUiState.DisableAutoScroll)
            }
        }
    }

    private fun fetchAndProcessChapterDetail() {
        // An invalid chapter URL goes straight to the no-data state and no loading is started.
        if (!isValid(currentChapterUrl)) {
            updateState { copy(errorUiState = ErrorUiState.NoDataFound) }
            return
        }

        // The first load always asks for network data, and saves the result only when not in
        // offline mode.
        launchWithLoading {
            val chapterDetail = fetchChapterDetail(
                chapterId = currentChapterId,
                chapterUrl = currentChapterUrl,
                forceNetwork = true,
                saveResult = !offlineMode
            )

            if (chapterDetail == null) {
                return@launchWithLoading
            }
            // Initial setup and data initialisation run together under the chapter mutex, so no
            // other holder of that lock sees a half-built chapter.
            chapterManagementMutex.withLock {
                setupInitialState(chapterDetail)
                initializeChapterData(chapterDetail)
            }
        }
    }

    private suspend fun fetchChapterDetail(
        chapterId: Long,
        chapterUrl: String,
        forceNetwork: Boolean,
        saveResult: Boolean
    ): ChapterDetailEntity? {
        val comicId = args.comicId
        val comicSource = args.comicSource

        return chapterRepository.getChapterDetail(
            comicId = comicId,
            comicSource = comicSource,
            chapterId = chapterId,
            chapterUrl = chapterUrl,
            forceNetwork = forceNetwork,
            saveResult = saveResult,
            offlineMode = offlineMode
        )
    }

    protected fun updateLoadMoreUiState(isLoadingMore: Boolean) {
        updateState {
            copy(isLoadingMore = isLoadingMore)
        }
    }

    protected suspend fun incrementChapterCounter() {
        // loadChapterCounter is read and written only under adMutex, which serialises increments
        // with the ad check and its reset.
        adMutex.withLock {
            loadChapterCounter++
            Timber.d("incrementChapterCounter() $loadChapterCounter")
        }
    }

    private suspend fun shouldShowInterstitialAd() {
        val currentTime = System.currentTimeMillis()
        val adThresholdChapter = ECRemoteConfig.getLong(
            key = "count_chapter_show_ad",
            defaultValue = 5L
        )

        // Ads need more than one minute since the last ad (or since the view model was created)
        // and at least the remote threshold of loaded chapters, defaulting to 5. For example, with
        // 5 chapters loaded but only 40 seconds elapsed, nothing is shown and the counter keeps
        // growing.
        val isValidTime = (currentTime - readTimeTracking) > (60 * 1000L)
        val isValidChapterCounter = adMutex.withLock {
            loadChapterCounter
        } >= adThresholdChapter

        Timber.d("shouldShowInterstitialAd() loadChapterCounter = $loadChapterCounter - isValidTime = $isValidTime - isValidChapterCounter = $isValidChapterCounter")

        if (!isValidTime || !isValidChapterCounter) return

        sendEventOnMain(ReaderEvents.ShowInterstitialAd)

        // The counter and the time mark are reset only after the event is sent, so a skipped check
        // never clears progress toward the next ad.
        adMutex.withLock {
            loadChapterCounter = 0
            readTimeTracking = currentTime
        }
    }

    companion object {
        private const val POSITION_HISTORY = "position_history"
    }

    override fun onCleared() {
        super.onCleared()
        // force to cancel all snackbar
        SnackbarManager.snackbarScope.cancel()
        SnackbarManager.snackbarScope = CoroutineScope(Dispatchers.Default)
    }
}
