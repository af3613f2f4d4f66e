/*
 * Captures every argument of the comic detail screen so ComicDetailScreen can be called later as a
 * two-argument composable content function. invoke forwards each field by position in constructor
 * order. Adding, removing or reordering a field therefore has to be mirrored in the constructor
 * and in the call.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.ui.components.chapterbranch.ChapterBranchUiState

/**
 * onChapterSelect requires a non-null HistoryDetail, while the long-click and menu callbacks
 * accept null.
 */
class ComicDetailScreenLambda(
    val modifier: Modifier,
    val onBackClick: () -> Unit,
    val onReadClick: () -> Unit,
    val isBookmarked: Boolean,
    val isDownloaded: Boolean,
    val uiState: ComicDetailUiState,
    val chapterBranchState: ChapterBranchUiState,
    val comicsState: ComicsUiState,
    val chapters: List<ChapterEntity>,
    val entity: ChapterEntity,
    val onChapterSelect: Function3<String, ChapterEntity, HistoryDetail, Unit>,
    val onChapterLongClick: Function3<String, ChapterEntity, HistoryDetail?, Unit>,
    val onChapterMenuClick: Function3<String, ChapterEntity, HistoryDetail?, Unit>,
    val onGenreClick: (String, Genre?) -> Unit,
    val onRetryClick: () -> Unit,
    val onSourceClick: (String) -> Unit,
    val onDownloadClick: (Long, String, ChapterEntity?) -> Unit,
    val onShareClick: (String) -> Unit,
    val onCloseClick: (String) -> Unit
) : Function2<Composer?, Int, Unit> {
    @Composable
    override fun invoke(p1: Composer?, p2: Int) {
        // The Composer and changed-flag arguments are ignored; only the captured fields reach the
        // screen.
        ComicDetailScreen(
            modifier,
            onBackClick,
            onReadClick,
            isBookmarked,
            isDownloaded,
            uiState,
            chapterBranchState,
            comicsState,
            chapters,
            entity,
            onChapterSelect,
            onChapterLongClick,
            onChapterMenuClick,
            onGenreClick,
            onRetryClick,
            onSourceClick,
            onDownloadClick,
            onShareClick,
            onCloseClick
        )
    }


}
