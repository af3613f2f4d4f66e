/*
 * Backs a report screen: reads comic id, chapter id and source from saved navigation arguments,
 * loads the comic and optional chapter once at creation, and exposes the report catalogs as a
 * StateFlow. Each non-empty catalog list also sets the selected catalog to its last entry.
 * sendReport needs a selected catalog and a note within MAX_NOTE_LENGTH, and allows another send
 * only 30 seconds after the last successful one.
 */
package com.gartevik.ecomic.ui.feature.report

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.gartevik.ecomic.common.isValid
import com.gartevik.ecomic.data.repository.ChapterRepository
import com.gartevik.ecomic.data.repository.ComicRepository
import com.gartevik.ecomic.data.repository.ReportRepository
import com.gartevik.ecomic.model.remote.ReportCatalog
import com.gartevik.ecomic.ui.base.BaseViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ReportScreenViewModel(
    private val reportRepository: ReportRepository,
    private val comicRepository: ComicRepository,
    private val chapterRepository: ChapterRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {


    /**
     * Missing arguments become empty strings; init loads only when isValid accepts both id and
     * source.
     */
    val comicId: String = savedStateHandle["comicId"] ?: ""
    val chapterId: String = savedStateHandle["chapterId"] ?: ""
    val comicSource: String = savedStateHandle["comicSource"] ?: ""

    /**
     * -1 stands for no report sent yet, so the first throttle check always passes.
     */
    private var latestTimeSendReport = -1L

    /**
     * Loading is shown until the first emission, and WhileSubscribed(2000L) keeps the upstream
     * running for 2 seconds after the last collector leaves.
     */
    val reportCatalog: StateFlow<ReportCatalogUiState> = reportRepository.getCatalogs()
        .map {
            if (it.isEmpty()) ReportCatalogUiState.NoData
            else {
                // Each emission replaces any selection the user already made with the last
                // catalog.
                reportCatalogSelected.value = it.last()
                ReportCatalogUiState.Success(it)
            }
        }
        .catch { emit(ReportCatalogUiState.Error(it.message ?: "Error")) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(2000L), ReportCatalogUiState.Loading)


    private val _chapterUiState = MutableStateFlow<ChapterUiState>(ChapterUiState.Nothing)
    val chapterUiState: StateFlow<ChapterUiState> = _chapterUiState.asStateFlow()

    private val _comicUiState = MutableStateFlow<ComicUiState>(ComicUiState.Nothing)
    val comicUiState: StateFlow<ComicUiState> = _comicUiState.asStateFlow()

    val reportCatalogSelected = mutableStateOf<ReportCatalog?>(null)
    val reportNote = mutableStateOf("")
    val message = mutableStateOf("")

    init {
        if (comicSource.isValid() && comicId.isValid()) {
            viewModelScopeIO {
                _comicUiState.value = ComicUiState.Loading
                // For this one source the id is used as a string key; for the others it is parsed
                // as a Long, with -1 when parsing fails.
                val comic = if (comicSource != "MANGAGEKO") {
                    comicRepository.getComic(comicId.toLongOrNull() ?: -1, comicSource)
                } else {
                    comicRepository.getComicByKey(comicId, comicSource)
                }

                if (comic != null) _comicUiState.value = ComicUiState.Success(comic)
                else _comicUiState.value = ComicUiState.NoData
                // The chapter is looked up only after the comic and only with a chapter id;
                // otherwise chapterUiState stays Nothing.
                if (!chapterId.isValid()) return@viewModelScopeIO
                _chapterUiState.value = ChapterUiState.Loading
                val chapter = chapterRepository
                    .getChapter(comicId.toLongOrNull() ?: -1, chapterId.toLongOrNull() ?: -1, "")
                if (chapter != null) _chapterUiState.value = ChapterUiState.Success(chapter)
                else _chapterUiState.value = ChapterUiState.NoData
            }
        }
    }

    fun sendReport() {
        if (reportNote.value.length > MAX_NOTE_LENGTH || reportCatalogSelected.value == null) {
            return
        }
        // Throttle repeated reports
        if (System.currentTimeMillis() - latestTimeSendReport < 30_000L) {
            // Example: after a success at 10,000 ms, a call at 25,000 ms gives 15,000 < 30,000, so
            // only this snackbar appears.
            viewModelScope.launch {
                showSnackbar("Please wait 30s to send report again")
            }
            return
        }
        viewModelScopeIO {
            val reportCatalog = reportCatalogSelected.value!!
            val reportNote = reportNote.value
            if (reportRepository.sendReport()) {
                // The time is recorded only on success, so a failed send can be retried at once.
                latestTimeSendReport = System.currentTimeMillis()
                message.value = "Report successfully"
            }
        }
    }
}
