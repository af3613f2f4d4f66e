/*
 * Keeps every ComicDetailMain argument, including both changed masks, so the detail screen body
 * can be re-run later from a Composer alone. The data (detail, uiState, branch state, chapter list
 * and latest chapter) and the handlers for back, start, branch selection, toggling, download and
 * chapter clicks pass straight through in the order ComicDetailMain expects.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.ui.components.chapterbranch.ChapterBranchUiState
import kotlin.Unit
import kotlin.jvm.functions.Function2

/**
 * ComicDetailMain takes two changed masks, so both are stored here unaltered and only adjusted on
 * invoke.
 */
class ComicDetailMainRecomposer(
    private val modifier: Modifier,
    private val onBack: () -> Unit,
    private val detail: ComicDetailEntity?,
    private val uiState: ComicsUiState,
    private val branchState: ChapterBranchUiState,
    private val chapters: List<ChapterEntity>,
    private val latestChapter: ChapterEntity?,
    private val onStart: () -> Unit,
    private val onSelectBranch: (String) -> Unit,
    private val onToggle: (OneChapterBranch) -> Unit,
    private val onDownload: (Int) -> Unit,
    private val onChapterBranch: (ColumnScope, Composer, Int) -> Unit,
    private val onChapterSelection: (ColumnScope, Composer, Int) -> Unit,
    private val onChapterClick: (String, Int) -> Unit,
    private val changed: Int,
    private val changed1: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Only the first mask gets bit 0 set before updateChangedFlags; the second goes through
        // updateChangedFlags as stored, so 2 and 2 are passed on as the results for 3 and 2.
        ComicDetailMain(
            modifier,
            onBack,
            detail,
            uiState,
            branchState,
            chapters,
            latestChapter,
            onStart,
            onSelectBranch,
            onToggle,
            onDownload,
            onChapterBranch,
            onChapterSelection,
            onChapterClick,
            p1,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1)
        )
    }
}
