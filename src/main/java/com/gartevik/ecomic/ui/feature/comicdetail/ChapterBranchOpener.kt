/*
 * Turns a three-argument chapter selection into the four-argument callback by appending the branch
 * that is current at call time.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.compose.runtime.State
import com.gartevik.ecomic.ui.components.chapterbranch.ChapterBranchUiState

class ChapterBranchOpener(
    private val onChapterSelection: (Long, String, String, String) -> Unit,
    private val chapterBranchState: State<ChapterBranchUiState>
) : Function3<Long, String, String, Unit> {
    override fun invoke(p1: Long, p2: String, p3: String) {
        // The branch is read from the State on each invoke, not captured at construction, so a
        // later branch change is used.
        onChapterSelection(
            p1,
            p2,
            p3,
            chapterBranchState.value.currentBranch
        )
    }
}
