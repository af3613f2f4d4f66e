/*
 * Holds the chapter list screen's state: history, current reading, delete title, offline flag,
 * keyword and branch state, each defaulted so an instance can be built with no arguments.
 */
package com.gartevik.ecomic.ui.feature.chapterlist

import com.gartevik.ecomic.model.ReadingDetail
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.ui.components.chapterbranch.ChapterBranchUiState

data class ChapterListUiState(
    val historyList: List<HistoryDetail> = emptyList(),
    val currentReading: ReadingDetail? = null,
    val titleChapterDelete: String = "",
    val offlineMode: Boolean = false,
    val keyword: String = "",
    val chapterBranchUiState: ChapterBranchUiState = ChapterBranchUiState(),
)
