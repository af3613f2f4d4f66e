/*
 * Base view model for a chapter reader: it loads a chapter, follows the reader settings, moves
 * between chapters, and records reading history and ad pacing. Construction starts the chapter
 * list flow, the settings observer and the first chapter fetch. When the args carry no valid
 * chapter URL, the chapter list resolves one and triggers the fetch again. Subclasses supply the
 * reader type, the page counters and the chapter setup; a fetched chapter passes through
 * initializeChapterData and then setupInitialState while holding chapterManagementMutex.
 * processIntent takes user actions and either updates state, sends navigation events, or hands
 * page visibility and load-more to subclass hooks.
 */
package com.gartevik.ecomic.ui.feature.reader

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.DebounceHelper
import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.common.isValid
import com.gartevik.ecomic.common.extensions.urlDecode
import com.gartevik.ecomic.data.repository.ChapterRepository
import com.gartevik.ecomic.data.repository.ReadingRepository
import com.gartevik.ecomic.datastore.ReaderSettingsDataStore
import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.ecomic.ui.app.SnackbarManager
import com.gartevik.ecomic.ui.base.BaseMVIViewModel
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageReaderType
import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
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

/**
 * The initial state reads position_history from the SavedStateHandle and throws if it is missing
 * or not an Int. That position starts as an enabled ScrollTo, so the first display scrolls to the
 * saved position. args comes from readerArgsParser.
 */
@Suppress("detekt:LongParameterList")
abstract class BaseReaderScreenViewModel(
    protected val chapterRepository: ChapterRepository,
    protected val readingRepository: ReadingRepository,
    protected val readerSettingsDataStore: ReaderSettingsDataStore,
    protected val dispatchers: EDispatchers,
    savedStateHandle: SavedStateHandle
) : BaseMVIViewModel<ReaderEvents, ReaderIntents, ReaderUiState, ReaderArgs>(
    dispatchers = dispatchers,
    initialState = ReaderUiState(
        readerType = ReaderType.NONE,
        scrollUiState = ScrollUiState.ScrollTo(
            position = (savedStateHandle.get<Any>(POSITION_HISTORY) as? Int
                ?: throw Exception("Argument position_history not found")).toLong(),
            enable = true
        )
    ),
    parseArgs = { readerArgsParser.parse(it) as ReaderArgs },
    savedStateHandle = savedStateHandle
) {
    // While this is null, updateHistoryToDB and updateTitleUiState return without doing anything.
    protected var currentComic: ComicEntity? = null
    // Set only through setCurrentChapterDetail, which compares its id to skip repeats. While it is
    // null, next and previous chapter clicks do nothing.
    protected var currentChapter: ChapterDetailEntity? = null

    // Counts chapter loads toward the interstitial threshold. It is changed under adMutex and
    // reset to 0 each time the ad event is sent.
    protected var loadChapterCounter = 0
    // True when the args ask for it or when there is no network at creation. It is fixed into the
    // chapter list query, and it decides whether navigation uses the cached list or the chapter's
    // next and previous links.
    internal var offlineMode: Boolean = args.offlineMode || !NetworkMonitorManager.isNetworkConnected()
    internal var currentChapterId: Long = args.chapterId
    internal var positionHistory: Int = args.positionHistory
    // A value that fails isValid makes fetchAndProcessChapterDetail report NoDataFound, unless the
    // chapter list later supplies a URL.
    internal var currentChapterUrl: String = args.chapterUrl.urlDecode()
    protected val comicUrl = args.comicUrl.urlDecode()
    protected var currentIndex = -1
    // The last accepted scroll offset, used by PageVisible to drop small movements.
    protected var scrollOffset = 1
    // Debounces the history writes in updateHistoryToDB, which passes hasScrolled as the bypass
    // flag.
    private val updateHistoryDebounce = DebounceHelper(250)
    // Held around chapter setup, so initializeChapterData and setupInitialState for one chapter do
    // not interleave with other work that takes the same lock.
    protected val chapterManagementMutex = Mutex()
    // As a LinkedHashSet, it keeps chapter ids in insertion order and ignores a repeated id.
    protected val fetchNextChapterQueue = LinkedHashSet<Long>()

    private val adMutex = Mutex() // only use for loadChapterCounter

    // Holds the creation time or the time of the last ad event. An ad needs more than 60 seconds
    // to have passed since this moment.
    private var readTimeTracking = System.currentTimeMillis()

    // Mirrors the latest chapter list. Offline navigation reads it first and falls back to
    // listChapters.value only when it is empty.
    protected var cachedChapters: List<ChapterEntity> = emptyList()
        private set

    /**
     * The flow is started at once, so cachedChapters follows the comic's chapter list, which
     * chapter navigation reads while offline.
     */
    internal val listChapters: StateFlow<List<ChapterEntity>> = chapterRepository
        .observerListChapter(
            comicId = args.comicId,
            comicUrl = comicUrl,
            comicSource = args.comicSource,
            offlineMode = offlineMode
        )
        .distinctUntilChanged()
        .map { list ->
            // Only when no chapter URL is known yet, resolve it from the list by currentChapterId; a
            // missing entry leaves it unset.
            if (!currentChapterUrl.isValid()) {
                // firstOrNull takes the first entry with a matching id. An entry whose webUrl is
                // null also leaves the URL unset.
                list.firstOrNull { it.id == currentChapterId }
                    ?.webUrl?.let { url ->
                        currentChapterUrl = url
                        // The URL is assigned first because the fetch reads currentChapterUrl.
                        // Once it is valid, later emissions skip this branch.
                        fetchAndProcessChapterDetail()
                    }
            }
            // Updated on every distinct emission, including one that just resolved the URL.
            cachedChapters = list
            list
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = emptyList()
        )

    // Runs after the property initializers, so listChapters is already collecting. If the URL is
    // still invalid here, this first fetch sets NoDataFound, and the fetch started from the list
    // is the one that loads the chapter.
    init {
        observeReaderSettings()
        fetchAndProcessChapterDetail()
    }

    // Called from PageVisible only when readerType is IMAGE and the report passed the offset
    // filter.
    open fun handleImagePageVisible(index: Int, chapterId: Long) {
        // Do nothing for text reader
    }

    // Called from PageVisible only when readerType is TEXT, with the accepted offset.
    open fun handleTextPageVisible(index: Int, offset: Int) {
        // Do nothing for image reader
    }

    // Picks the page hook that PageVisible calls and enables the horizontal-pager bypass of the
    // offset filter. With NONE, page reports are dropped.
    abstract val readerType: ReaderType

    // Read by updateHistoryToDB when the debounced write runs, together with totalPage.
    abstract val currentPage: Int

    abstract val totalPage: Int

    // Called after initializeChapterData, while holding chapterManagementMutex.
    abstract suspend fun setupInitialState(chapterDetail: ChapterDetailEntity)
    abstract suspend fun initializeChapterData(chapterDetail: ChapterDetailEntity)
    // nextOrPrevChapter calls this with the target chapter id and URL once the target is resolved.
    abstract fun loadChapterDetails(chapterId: Long, chapterUrl: String)

    // The Settings, Chapters and ComicDetail intents first replace a pending ScrollTo with a
    // disabled one at positionHistory and then send their navigation event; any other scroll state
    // is left as is.
    fun processIntent(intent: ReaderIntents) {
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
                    it.copy(
                        isShowSystemUIController = !it.isShowSystemUIController
                    )
                }
            }

            is ReaderIntents.SettingsClick -> {
                updateState {
                    it.copy(
                        scrollUiState = if (it.scrollUiState is ScrollUiState.ScrollTo) {
                            ScrollUiState.ScrollTo(
                                position = positionHistory.toLong(),
                                enable = false
                            )
                        } else {
                            it.scrollUiState
                        }
                    )
                }
                sendEventOnMain(ReaderEvents.NavigateSettingsReader)
            }

            is ReaderIntents.ChaptersClick -> {
                updateState {
                    it.copy(
                        scrollUiState = if (it.scrollUiState is ScrollUiState.ScrollTo) {
                            ScrollUiState.ScrollTo(
                                position = positionHistory.toLong(),
                                enable = false
                            )
                        } else {
                            it.scrollUiState
                        }
                    )
                }
                // Passes the comic id, source, decoded URL and branch, so the chapter list opens
                // for the same comic.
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
                    it.copy(
                        scrollUiState = if (it.scrollUiState is ScrollUiState.ScrollTo) {
                            ScrollUiState.ScrollTo(
                                position = positionHistory.toLong(),
                                enable = false
                            )
                        } else {
                            it.scrollUiState
                        }
                    )
                }
                sendEventOnMain(
                    ReaderEvents.NavigateDetail(
                        comicId = args.comicId,
                        comicSource = args.comicSource,
                        comicUrl = comicUrl,
                        isCleanTask = false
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
                // and one at 450 is handled and becomes the new reference. The horizontal pager
                // reports each settled page with no offset, so its reports are all handled.
                val shouldUpdate = abs(scrollOffset - newOffset) >= 400 || (readerType == ReaderType.IMAGE &&
                    state.value.readerSettingsUiState.imageReaderType == ImageReaderType.HORIZONTAL)

                if (!shouldUpdate) {
                    return
                }
                Timber.d("handlePageVisible() chapterId: $newChapterId - index: $newIndex - offset: $newOffset")

                // Only accepted reports move the reference, so slow scrolling is measured from the
                // last accepted offset, not from the previous report.
                scrollOffset = newOffset
                // ReaderType.NONE has no page hook, so the accepted report only updates
                // scrollOffset.
                when (readerType) {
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

    // Called for the LoadMore intent; by default it does nothing.
    open fun handleLoadMore() {
        // Override me
    }

    // Returns false unless a subclass overrides it.
    open fun checkThreshold(): Boolean {
        return false
    }

    // A chapter with the same id as the current one returns early, leaving history and title
    // untouched. Otherwise it updates the id and URL, records the chapter in the history, and
    // refreshes the title, which does nothing while currentComic is null.
    protected suspend fun setCurrentChapterDetail(chapterDetail: ChapterDetailEntity) {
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
            // This order is the index contract read below; add new settings at the end and read
            // them at the matching index.
            val flows: List<Flow<*>> = listOf(
                readerSettingsDataStore.observerComicReaderType(),
                readerSettingsDataStore.observerFontSize(),
                readerSettingsDataStore.observerAutoScroll(),
                readerSettingsDataStore.observerScrollSpeed(),
                readerSettingsDataStore.observerBackgroundArgbColor(),
                readerSettingsDataStore.observerTextArgbColor(),
                readerSettingsDataStore.observerGestureEnable(),
                readerSettingsDataStore.observerImageZoomEnable()
            )
            // combine waits until every flow has emitted once, then recomputes from the latest
            // values whenever any one changes; values arrive in the same order as flows.
            combine(flows) { values ->
                // Array indexes must match the flow order above; reordering either side breaks
                // these casts with a ClassCastException.
                val type = values[0] as ImageReaderType
                // These hard casts throw on null or on another type, unlike the safe casts used
                // for the flags and colours.
                val fontSize = values[1] as Int

                // A null or non-Boolean value counts as false; the same holds for the gesture and
                // zoom flags.
                val isAutoScroll =
                    (values[2] as? Boolean) == true
                val scrollSpeed = values[3] as Float

                // as? yields null for a missing or non-Int value, and that null goes straight into
                // the state.
                val customBg = values[4] as? Int
                val customText = values[5] as? Int
                val gestureEnable =
                    (values[6] as? Boolean) == true

                val imageZoomEnable =
                    (values[7] as? Boolean) == true

                // distinctUntilChanged then drops a settings value equal to the previous one, and
                // collectLatest writes the rest into state.
                ReaderSettingsUiState(
                    imageReaderType = type,
                    backgroundArgbColor = customBg,
                    textArgbColor = customText,
                    readerFontSize = fontSize,
                    scrollSpeeds = scrollSpeed,
                    isAutoScrollEnable = isAutoScroll,
                    isGestureEnable = gestureEnable,
                    isImageZoomEnable = imageZoomEnable
                )
            }
                .distinctUntilChanged()
                .collectLatest { settings ->
                    updateState { it.copy(readerSettingsUiState = settings) }
                }
        }
    }

    /**
     * This returns the value read before the update, so the guideline is reported as not shown
     * exactly once. The flag is then saved in the background, and the guideline hidden after a
     * while.
     */
    suspend fun isShowGuideline(): Boolean {
        val isShown = readerSettingsDataStore.isGuidelineShown()
        if (!isShown) {
            // Launched, so the caller gets its result without waiting for the save or the delay.
            launchDefault {
                readerSettingsDataStore.saveGuidelineShown()
                // Keep the guideline visible for a while
                delay(3500L)
                // Runs 3.5 seconds after the save, in the same coroutine.
                updateState { it.copy(isShowGuideline = false) }
            }
        }
        return isShown
    }

    // Failures are logged and swallowed, so a chapter change still completes when this write
    // fails.
    protected suspend fun updateHistoryReadingToDB(chapterId: Long) {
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

    // Returns without writing while the chapter or comic is unknown. The page counts are read
    // inside the block, so a debounced write uses the values current when it runs.
    protected suspend fun updateHistoryToDB(hasScrolled: Boolean) {
        val chapterDetail = currentChapter ?: return
        val comic = currentComic ?: return
        updateHistoryDebounce.runWithDebounceSuspend(
            bypass = hasScrolled,
            block = {
                val currentPage = currentPage
                val totalPage = totalPage

                // Single timestamp for consistency across operations
                val currentTime = System.currentTimeMillis()

                // Update history and recency in parallel
                coroutineScope {
                    // Both results are checked with isFailure, so each call returns a Result.
                    // coroutineScope makes this function wait for both; if either call throws, the
                    // other is cancelled and the exception propagates.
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
                            comicSource = comic.comicSource,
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

    // Sets both titles together from the current comic; nothing changes while currentComic is
    // null.
    protected fun updateTitleUiState(chapterTitle: String) {
        val comic = currentComic ?: return

        updateState {
            it.copy(
                storyTitle = comic.title,
                chapterTitle = chapterTitle
            )
        }
    }

    /**
     * Determines the next or previous chapter ID and webUrl to load.
     * Supports local sequential chapter caching while offline.
     * Displays short snackbar alerts when reaching the first/last chapter online.
     */
    @Suppress("detekt:CognitiveComplexMethod")
    private fun nextOrPrevChapter(isNext: Boolean) {
        launchDefault {
            // Block if no chapter is active
            val currentChapter = currentChapter ?: return@launchDefault

            // Determine target ID & WebUrl
            val (nextId, nextWebUrl) = if (offlineMode) {
                // The StateFlow's current value is used only when the cache is empty.
                val chaptersList = cachedChapters.ifEmpty {
                    listChapters.value.toList()
                }
                // A current id missing from the list gives -1, and navigation stops without a
                // message.
                val currentIndex = chaptersList.indexOfLast {
                    it.id == currentChapterId
                }

                if (currentIndex == -1) {
                    null to null
                } else {
                    // The next chapter sits at the lower index
                    val targetIndex = if (isNext) currentIndex - 1 else currentIndex + 1

                    // Example: for the list [c3, c2, c1] with c2 at index 1, next targets index 0
                    // (c3) and previous targets index 2 (c1). Next from c3 targets -1, which is
                    // out of range, so it yields null.
                    if (targetIndex in chaptersList.indices) {
                        val targetChapter = chaptersList[targetIndex]
                        targetChapter.id to targetChapter.webUrl
                    } else {
                        // Reached the beginning or end of the list
                        null to null
                    }
                }
            } else {
                // Online Mode: Query next or previous links directly from metadata position
                val targetPosition = if (isNext) {
                    currentChapter.nextChapter
                } else {
                    currentChapter.previousChapter
                }

                // Only the online path shows a snackbar at either end; offline, reaching an end
                // yields null silently.
                if (targetPosition == null || !targetPosition.isValid()) {
                    // Send a snackbar alert about the first or last chapter
                    launchIO {
                        val messageRes = if (isNext) {
                            R.string.message_this_is_last_chapter
                        } else {
                            R.string.message_this_is_first_chapter
                        }
                        SnackbarManager.sendMessage(dispatchers.io, messageRes)
                    }
                    null to null
                } else {
                    targetPosition.chapterId to targetPosition.webUrl
                }
            }

            // Only a full id and URL pair triggers work. The ad check and switching off auto
            // scroll run in separate launches, so loadChapterDetails is called without waiting for
            // them.
            if (nextId != null && nextWebUrl != null) {
                launchDefault {
                    shouldShowInterstitialAd()
                }
                launchDefault {
                    readerSettingsDataStore.setAutoScrollEnable(false)
                }
                loadChapterDetails(
                    chapterId = nextId,
                    chapterUrl = nextWebUrl
                )
            }
        }
    }

    // Only the stored setting changes; the combined settings flow then carries the new auto scroll
    // flag into state.
    private fun toggleAutoScroll() {
        launchDefault {
            readerSettingsDataStore.toggleAutoScroll()
        }
    }

    private fun disableAutoScroll() {
        launchDefault {
            readerSettingsDataStore.setAutoScrollEnable(false)
        }
    }

    // Any change to the chapter URL must come before this call, because the URL is checked here
    // before loading starts.
    internal fun fetchAndProcessChapterDetail() {
        if (!currentChapterUrl.isValid()) {
            updateState { it.copy(errorUiState = ErrorUiState.NoDataFound) }
            return
        }

        // The first load records the chapter in the history, and saves the result only when not
        // in offline mode.
        launchWithLoading {
            val chapterDetail = fetchChapterDetail(
                chapterId = currentChapterId,
                chapterUrl = currentChapterUrl,
                shouldUpdateHistory = true,
                shouldSaveToDb = !offlineMode
            )

            // A null detail stops here without setting an error state.
            if (chapterDetail == null) {
                return@launchWithLoading
            }
            chapterManagementMutex.withLock {
                // Initialize the chapter data
                initializeChapterData(chapterDetail)
                // Set up the initial reader state
                setupInitialState(chapterDetail)
            }

            // Hide the system UI controls after a short delay
            launchDefault {
                // Runs in a separate launch, so loading ends before the system UI hides, 1.5
                // seconds later.
                delay(1500L)
                updateState { it.copy(isShowSystemUIController = false) }
            }
        }
    }

    // Uses the comic id and source from args and the current offlineMode, so each fetch follows
    // the mode fixed at creation.
    protected suspend fun fetchChapterDetail(
        chapterId: Long,
        chapterUrl: String,
        shouldUpdateHistory: Boolean,
        shouldSaveToDb: Boolean
    ): ChapterDetailEntity? {
        val comicId = args.comicId
        val comicSource = args.comicSource

        return chapterRepository.getChapterDetail(
            comicId = comicId,
            comicSource = comicSource,
            chapterId = chapterId,
            chapterUrl = chapterUrl,
            shouldSaveToDb = shouldSaveToDb,
            shouldUpdateHistory = shouldUpdateHistory,
            offlineMode = offlineMode
        )
    }

    // Sets the isLoadMore flag in state.
    protected fun updateLoadMoreUiState(isLoading: Boolean) {
        updateState {
            it.copy(isLoadMore = isLoading)
        }
    }

    // The increment runs under adMutex, so concurrent chapter loads do not lose a count.
    protected suspend fun incrementChapterCounter() {
        adMutex.withLock {
            loadChapterCounter++
            Timber.d("incrementChapterCounter() $loadChapterCounter")
        }
    }

    // The threshold comes from remote config and defaults to 5. Example: with the counter at 5 and
    // 61 seconds since readTimeTracking, the ad event is sent and both values reset. With the
    // counter at 4, or exactly 60 seconds elapsed, it returns.
    protected suspend fun shouldShowInterstitialAd() {
        val currentTime = System.currentTimeMillis()
        val adThresholdChapter = ECRemoteConfig.getLong(
            key = "count_chapter_show_ad",
            defaultValue = 5L
        )

        val isValidTime = (currentTime - readTimeTracking) > (60 * 1000L)
        val isValidChapterCounter = adMutex.withLock {
            loadChapterCounter
        } >= adThresholdChapter

        Timber.d("shouldShowInterstitialAd() loadChapterCounter = $loadChapterCounter - isValidTime = $isValidTime - isValidChapterCounter = $isValidChapterCounter")

        if (!isValidTime || !isValidChapterCounter) return

        sendEventOnMain(ReaderEvents.ShowInterstitialAd)

        // The reset comes after the event, so the next ad needs another full run of chapters and
        // more than another minute.
        adMutex.withLock {
            loadChapterCounter = 0
            readTimeTracking = currentTime
        }
    }

    companion object {
        /**
         * The key read from the SavedStateHandle for the initial scroll position.
         */
        private const val POSITION_HISTORY = "position_history"
    }

    // Cancelling the shared scope stops every pending snackbar coroutine in it. A cancelled scope
    // cannot start new work, so a fresh scope on Dispatchers.Default replaces it for later
    // messages.
    override fun onCleared() {
        super.onCleared()
        // force to cancel all snackbar
        SnackbarManager.snackbarScope.cancel()
        SnackbarManager.snackbarScope = CoroutineScope(Dispatchers.Default)
    }
}
