/*
 * Backs the chapter list screen by feeding a repository chapter flow, started at construction,
 * into a branch manager that exposes chapter and branch state. Reading history and the current
 * reading position come from the reading repository as state flows. Kotlin runs property
 * initializers and init blocks in declaration order, so the branch manager exists before init
 * starts collecting.
 */
package com.gartevik.ecomic.ui.feature.chapters

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.urlDecode
import com.gartevik.ecomic.data.repository.ChapterRepository
import com.gartevik.ecomic.data.repository.ReadingRepository
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.ui.base.BaseViewModel
import com.gartevik.ecomic.ui.components.chapterbranch.ChapterBranchManager
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ChaptersScreenViewModel(
    val chapterRepository: ChapterRepository,
    readingRepository: ReadingRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {
    val args = ChaptersArgs(savedStateHandle)
    val chapterBranchManager = ChapterBranchManager(coroutineScope, args.branch)
    val isOffline = args.offlineMode
    val chapterUiState = chapterBranchManager.chapterUiState
    val branchUiState = chapterBranchManager.branchUiState

    /**
     * Starts as Loading and wraps each history list in Success; WhileSubscribed(5000) keeps the
     * upstream running for five seconds after the last collector leaves.
     */
    val historyChaptersUiState = readingRepository.observerHistoryDetailList(args.comicId)
        .map { HistoryChaptersUiState.Success(it) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = HistoryChaptersUiState.Loading
        )


    val currentChapterUiState = readingRepository.observerReadingDetail(args.comicId)
        .map { CurrentChapterUiState.Success(it) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = CurrentChapterUiState.Loading
        )

    init {
        // The web URL is decoded before the repository call, and each list is handed to
        // ChapterListCollector.
        viewModelScopeIO("DEFAULT") {
            chapterRepository.observerListChapter(
                urlDecode(args.webUrl),
                args.comicSource, args.comicId, args.offlineMode
            ).collect(ChapterListCollector(this@ChaptersScreenViewModel))

        }

    }

    /**
     * The snackbar is emitted only after deletion returns, and a thrown deletion error skips it;
     * the chapter title fills the deleted_chapter format pattern.
     */
    fun onDeleteChapter(chapterEntity: ChapterEntity) {
        viewModelScope.launch {
            chapterRepository.deleteLocalChapter(args.comicId, chapterEntity.id)
            emitShowSnackbar(
                resourcesProvider.getString(R.string.deleted_chapter).format(chapterEntity.title)
            )
        }
    }


}
