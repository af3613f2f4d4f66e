/*
 * Holds the whole reader screen state as one immutable value, with defaults describing an empty
 * reader before any chapter loads. Comic pages and novel text are kept in separate lists, next to
 * the scroll request, error state and settings state.
 */
package com.gartevik.ecomic.ui.feature.reader

import androidx.compose.runtime.Immutable
import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageDownloadState
import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsUiState

@Immutable
data class ReaderUiState(
    val readerType: ReaderType = ReaderType.NONE, val isLoadMore: Boolean = false,
    val isShowSystemUIController: Boolean = true, val storyTitle : String = "", val chapterTitle : String = "",
    val progress : String = "", val isShowGuideline : Boolean = false, val errorUiState : ErrorUiState = ErrorUiState.Nothing,
    val comicImages : List<ImageDownloadState> = emptyList(), val novelTexts : List<ChapterDetailEntity> = emptyList(),
    val scrollUiState: ScrollUiState = ScrollUiState.Idle, val readerSettingsUiState: ReaderSettingsUiState = ReaderSettingsUiState()
)
