/*
 * Drives a text reader that shows chapters as one growing, scrollable list. Opening a chapter
 * resets the scroll state and the list, then fetches the next chapter ahead of time and appends
 * it. Visible-page callbacks switch the current chapter and save the scroll position. When the
 * last chapter in the list is visible, its successor is fetched. A shared mutex and queue keep the
 * same chapter from being fetched twice at once. The list reaches the UI as novelTexts through
 * setupInitialState and updateTextContentsUiState.
 */
package com.gartevik.ecomic.ui.feature.reader.textreader

import androidx.lifecycle.SavedStateHandle
import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.data.repository.ChapterRepository
import com.gartevik.ecomic.data.repository.ComicRepository
import com.gartevik.ecomic.data.repository.ReadingRepository
import com.gartevik.ecomic.datastore.ReaderSettingsDataStore
import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.ui.feature.reader.BaseReaderScreenViewModel
import com.gartevik.ecomic.ui.feature.reader.ErrorUiState
import com.gartevik.ecomic.ui.feature.reader.ReaderType
import com.gartevik.ecomic.ui.feature.reader.ScrollUiState
import kotlinx.coroutines.sync.withLock
import timber.log.Timber
import kotlin.math.abs

class TextReaderScreenViewModel(
    chapterRepository: ChapterRepository,
    private val comicRepository: ComicRepository,
    readingRepository: ReadingRepository,
    readerSettingsDataStore: ReaderSettingsDataStore,
    dispatchers: EDispatchers,
    savedStateHandle: SavedStateHandle,
) : BaseReaderScreenViewModel(
    chapterRepository = chapterRepository,
    readingRepository = readingRepository,
    readerSettingsDataStore = readerSettingsDataStore,
    dispatchers = dispatchers,
    savedStateHandle = savedStateHandle

) {

    private val TAG = TextReaderScreenViewModel::class.simpleName

    override val readerType: ReaderType
        get() = ReaderType.TEXT

    /**
     * Chapters in reading order, with no two sharing an id. The list is replaced, not changed in
     * place, each time a chapter is added.
     */
    var textContents: List<ChapterDetailEntity> = emptyList()

    /**
     * Returns the scroll offset rather than a page index, and totalPage does the same.
     */
    override val currentPage: Int
        get() = scrollOffset

    override fun checkThreshold(): Boolean {
        // True when the scroll offset and currentIndex are less than 400 apart. Right after
        // loadChapterDetails, scrollOffset 1 and currentIndex -1 differ by 2, so this returns
        // true.
        return abs(scrollOffset - currentIndex) < 400
    }

    override val totalPage: Int
        get() = scrollOffset

    override fun handleTextPageVisible(index: Int, offset: Int) {
        // An offset of zero carries no scroll progress, so no position is saved and no load is
        // started.
        if (offset == 0) return
        launchIO { textLoadMoreChapter(index, offset) }
    }

    override suspend fun initializeChapterData(entity: ChapterDetailEntity) {
        // The comic is looked up once and reused by later calls.
        if (currentComic == null) {
            currentComic =
                comicRepository.getComic(args.comicId, args.comicSource)
        }
        setCurrentChapterDetail(entity)
        updateHistoryReadingToDB(entity.id)
        mergeTextContents(entity)
        // Runs as its own IO job so that initialization does not wait for the next chapter.
        if (!offlineMode) launchIO { prefetchNextChapter(entity) }
    }

    override fun loadChapterDetails(chapterId: Long, chapterUrl: String) {
        launchWithLoading {
            val entity = fetchChapterDetail(
                chapterId,
                chapterUrl,
                shouldUpdateHistory = true,
                shouldSaveToDb = true
            ) ?: return@launchWithLoading

            // Scroll values and the list are reset before merging, so the loaded chapter becomes
            // index 0 of a fresh list.
            positionHistory = 0
            currentIndex = -1
            scrollOffset = 1
            textContents = emptyList()
            setCurrentChapterDetail(entity)

            mergeTextContents(entity)
            // Called directly here, so the scroll and title updates below wait until the prefetch
            // finishes or fails.
            prefetchNextChapter(entity)

            updateState { state ->
                val updatedScrollState =
                    if (state.scrollUiState is ScrollUiState.ScrollTo) {
                        // An existing scroll request is replaced with one that jumps to the top.
                        // Any other scroll state is left as it is.
                        ScrollUiState.ScrollTo(position = 0, enable = true)
                    } else {
                        state.scrollUiState
                    }
                state.copy(scrollUiState = updatedScrollState)
            }

            updateTitleUiState(chapterTitle = entity.title)
        }
    }

    fun mergeTextContents(newEntity: ChapterDetailEntity) {
        // The load-more indicator is cleared even when the chapter is a duplicate and nothing is
        // added.
        updateLoadMoreUiState(isLoading = false)
        if (textContents.any { it.id == newEntity.id }) return
        // New chapters are appended, so the list runs in reading order: after loading A then
        // prefetching B, textContents is [A, B].
        textContents = textContents + newEntity
    }

    override suspend fun setupInitialState(entity: ChapterDetailEntity) {
        val showTipsDialog = !isShowGuideline()
        updateState { state ->
            state.copy(
                readerType = ReaderType.TEXT,
                errorUiState = ErrorUiState.Nothing,
                isShowGuideline = showTipsDialog,
                storyTitle = currentComic?.title ?: "",
                chapterTitle = entity.title,
                novelTexts = textContents
            )
        }
    }

    private suspend fun prefetchNextChapter(entity: ChapterDetailEntity) {
        if (offlineMode) return
        val nextPos = entity.nextChapter
        if (nextPos == null || !nextPos.isValid()) return
        try {
            // Prefetched chapters are neither saved to the database nor recorded in history,
            // unlike chapters fetched by textLoadMoreChapter.
            val chapter = chapterRepository.getChapterDetail(
                args.comicId,
                args.comicSource,
                nextPos.chapterId,
                nextPos.webUrl,
                shouldSaveToDb = false,
                shouldUpdateHistory = false,
                offlineMode = false
            ) ?: return
            mergeTextContents(chapter)
            updateTextContentsUiState()
        } catch (e: Exception) {
            // A failed prefetch is only logged and leaves textContents unchanged.
            Timber.w(e, "Failed to prefetch next chapter")
        }
    }

    suspend fun updateTextContentsUiState() {
        shouldShowInterstitialAd()
        updateState { state ->
            state.copy(
                errorUiState = ErrorUiState.Nothing,
                novelTexts = textContents
            )
        }
    }

    private suspend fun textLoadMoreChapter(index: Int, offset: Int) {
        if (offset == 0 || textContents.isEmpty()) return

        // An index outside the list skips the chapter switch, but the offset below is still saved.
        if (index in 0..textContents.lastIndex) {
            val currentChapter = textContents[index]
            if (currentChapterId != currentChapter.id) {
                setCurrentChapterDetail(currentChapter)
            }
        }

        // The position is stored on every non-zero callback, before deciding whether more content
        // is needed.
        positionHistory = offset
        updateHistoryToDB(false)

        val lastChapter = textContents.lastOrNull()
        val position = lastChapter?.nextChapter
        // Fetching starts only when the last chapter is visible and has a valid next position.
        // With [A, B], index 0 returns here, while index 1 fetches the chapter after B.
        if (index < textContents.lastIndex || lastChapter == null || position == null || !position.isValid()) return

        // The queue holds ids of chapters being fetched, so repeated callbacks during a pending
        // fetch return early.
        val isFetchExists = chapterManagementMutex.withLock {
            fetchNextChapterQueue.contains(position.chapterId)
        }
        if (isFetchExists) return

        chapterManagementMutex.withLock {
            fetchNextChapterQueue.add(position.chapterId)
        }

        updateLoadMoreUiState(isLoading = true)

        try {
            val newChapter = chapterRepository.getChapterDetail(
                args.comicId,
                args.comicSource,
                position.chapterId,
                position.webUrl,
                shouldSaveToDb = true,
                shouldUpdateHistory = false,
                offlineMode
            )
            if (newChapter != null) {
                // The counter rises only when a chapter actually arrives.
                incrementChapterCounter()
                mergeTextContents(newChapter)
                updateTextContentsUiState()
            }
        } catch (e: Exception) {
            Timber.w(e, "Failed to load more chapters")
        } finally {
            // Runs whether the fetch succeeded, returned null or threw, so the id is freed for a
            // later retry and the indicator is hidden.
            chapterManagementMutex.withLock {
                fetchNextChapterQueue.remove(position.chapterId)
            }
            updateLoadMoreUiState(isLoading = false)
        }
    }
}
