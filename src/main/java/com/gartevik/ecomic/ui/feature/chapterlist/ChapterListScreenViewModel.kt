/*
 * Runs the chapter list screen. It merges the comic's chapters, its current reading position, its
 * history and the branch UI state into one UI state, and it turns user intents into navigation,
 * dialog and snackbar events. The init block starts four IO collectors, and each one folds a
 * single stream into mutableStateFlow. Chapters go into ChapterBranchManager first, and that
 * manager's own state flow is collected back into the UI state. Deleting takes two steps:
 * DeleteClicked remembers the chapter, then the dialog either confirms or cancels.
 */
package com.gartevik.ecomic.ui.feature.chapterlist

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.common.extensions.string
import com.gartevik.ecomic.common.extensions.urlDecode
import com.gartevik.ecomic.data.repository.ChapterRepository
import com.gartevik.ecomic.data.repository.ReadingRepository
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.ui.base.BaseMVIViewModel
import com.gartevik.ecomic.ui.components.chapterbranch.ChapterBranchManager
import kotlinx.coroutines.flow.update

class ChapterListScreenViewModel(
    private val chapterRepository: ChapterRepository,
    readingRepository: ReadingRepository,
    dispatchers: EDispatchers,
    savedStateHandle: SavedStateHandle,
) : BaseMVIViewModel<
        ChapterListScreenEvents,
        ChapterListScreenIntents,
        ChapterListUiState,
        ChapterListScreenArgs,
        > (
    dispatchers = dispatchers,
    initialState = ChapterListUiState(),
    savedStateHandle = savedStateHandle,
    parseArgs = { handle -> chapterListScreenArgsParser(handle.keys().associateWith { handle.get<Any>(it).toString() }) }
) {
    // Holds the chapter waiting for delete confirmation. DeleteClicked sets it,
    // CancelDeleteClicked clears it, and the confirm handler reads it inside an IO coroutine.
    private var chapterDelete: ChapterEntity? = null

    // Starts from the branch given in the screen arguments. It runs in viewModelScope, so its work
    // stops when this ViewModel is cleared.
    private val chapterBranchManager = ChapterBranchManager(viewModelScope, args.branch)

    init {
        // Downloaded chapters read offline can be deleted from the list.
        mutableStateFlow.update { it.copy(offlineMode = args.offlineMode) }
        launchIO {
            chapterRepository.observerListChapter(
                comicId = args.comicId,
                comicUrl = args.comicUrl.urlDecode(),
                comicSource = args.comicSource,
                offlineMode = args.offlineMode
            ).collect { chapters ->
                chapterBranchManager.handleChapterBranch(chapters.size, chapters)
            }
        }
        launchIO {
            readingRepository.observerReadingDetail(comicId = args.comicId).collect {
                mutableStateFlow.update { state ->
                    state.copy(currentReading = it)
                }
            }
        }
        launchIO {
            readingRepository.observerHistoryDetailList(comicId = args.comicId).collect {
                mutableStateFlow.update { state ->
                    state.copy(historyList = it)
                }
            }
        }
        launchIO {
            // Closes the loop from the chapter collector, so any branch selection or filter change
            // shows up in the UI state.
            chapterBranchManager.chapterBranchUiState.collect {
                mutableStateFlow.update { state ->
                    state.copy(chapterBranchUiState = it)
                }
            }
        }
    }

    fun processIntent(intent: ChapterListScreenIntents) {
        when (intent) {
            ChapterListScreenIntents.UI.BackClicked -> {
                sendEventOnMain(ChapterListScreenEvents.NavigateBack)
            }



            ChapterListScreenIntents.UI.SubscriptionClicked -> {
                sendEventOnMain(ChapterListScreenEvents.NavigationToBilling)
            }

            is ChapterListScreenIntents.UI.FilterChapters -> {
                mutableStateFlow.update {
                    it.copy(
                        keyword = intent.keyword
                    )
                }
                // The keyword is kept in state so the input keeps its text, while the branch
                // manager does the actual filtering.
                chapterBranchManager.filterChapters(intent.keyword)
            }

            is ChapterListScreenIntents.UI.BranchSelected -> {
                chapterBranchManager.selectedBranch(intent.branch)
            }

            is ChapterListScreenIntents.UI.ReadingChapterClicked -> {
                // Resumes from history only when the history entry's chapter id matches the
                // current reading's chapter id, for example when both are 5. The ids are compared
                // after safe calls, so if both sides resolve to null this also counts as a match.
                // In every other case the reader opens the tapped chapter using the decoded comic
                // URL.
                if (intent.historyDetail != null &&
                    intent.historyDetail.chapter?.id == state.value.currentReading?.chapter?.id
                ) {
                    sendEventOnMain(
                        ChapterListScreenEvents.NavigateToComicReaderFromHistory(
                            historyDetail = intent.historyDetail, offlineMode = args.offlineMode, args.fromRoute
                        )
                    )
                } else {
                    sendEventOnMain(
                        ChapterListScreenEvents.NavigateToComicReader(
                            comicUrl = args.comicUrl.urlDecode(),
                            chapter = intent.chapter,
                            offlineMode = args.offlineMode,
                            args.fromRoute
                        )
                    )
                }
            }

            is ChapterListScreenIntents.UI.DeleteClicked -> {
                // Remembers the chapter for the confirm step and puts its title in state for the
                // dialog text.
                chapterDelete = intent.chapter
                mutableStateFlow.update {
                    it.copy(
                        titleChapterDelete = intent.chapter.title
                    )
                }
                sendEventOnMain(ChapterListScreenEvents.ShowDialogConfirmDelete)
            }

            ChapterListScreenIntents.Dialog.CancelDeleteClicked -> {
                // Resets both the pending chapter and the dialog title, so a later confirm with
                // nothing pending deletes nothing.
                chapterDelete = null
                mutableStateFlow.update {
                    it.copy(
                        titleChapterDelete = ""
                    )
                }
                sendEventOnMain(ChapterListScreenEvents.HideDialogConfirmDelete)
            }

            // The pending chapter is not cleared here; the dialog closes once the chapter is
            // deleted.
            ChapterListScreenIntents.Dialog.ConfirmDeleteClicked -> {
                launchIO {
                    // When no chapter is pending, both the deletion and the snackbar are skipped.
                    // The hide event below is still sent.
                    chapterDelete?.let {
                        chapterRepository.deleteLocalChapter(args.comicId, it.id)
                        showSnackbar(string(R.string.deleted, it.title))
                    }
                    sendEventOnMain(ChapterListScreenEvents.HideDialogConfirmDelete)
                }
            }
        }
    }
}
