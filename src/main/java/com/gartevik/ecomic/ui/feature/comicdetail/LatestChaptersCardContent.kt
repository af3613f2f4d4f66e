/*
 * Fills the latest-chapters card. When the Composer decides work is needed, it draws
 * ItemLatestChapters with padding, the branch's chapter UI state, the chapter list and the latest
 * chapter. Otherwise it skips the group. Chapter clicks go through ChapterSelectionHandler with
 * the detail entity, and branch clicks go through a forwarding lambda.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.ui.components.chapterbranch.ChapterBranchUiState
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import kotlin.Unit
import kotlin.jvm.functions.Function3

class LatestChaptersCardContent(
    private val chapterBranchState: ChapterBranchUiState,
    private val chapters: List<ChapterEntity>,
    private val latestChapter: ChapterEntity,
    private val onMoreClick: () -> Unit,
    private val onChapterClick: (Long, String, String) -> Unit,
    private val detail: ComicDetailEntity?,
    private val onChapterBranch: (String, Int) -> Unit
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(p1: ColumnScope, p2: Composer, p3: Int) {
        // Kotlin reads this as (p3 and 17) != 16; p3 = 16 gives false, and p3 and 1 gives 0, so
        // shouldExecute can decline.
        if (!p2.shouldExecute(
                p3 and 17 != 16,
                p3 and 1
            )
        ) {
            // Leaves the group's existing content in place and returns before ItemLatestChapters
            // is called.
            p2.skipToGroupEnd()
            return
        }

        ItemLatestChapters(
            Modifier.padding(PARENT_PADDING),
            chapterBranchState.chaptersUiState,
            chapters,
            latestChapter,
            onMoreClick,
            ChapterSelectionHandler(onChapterClick, detail),
            { chapterId, branch ->
                onChapterBranch(chapterId, branch)
            },
            p2,
            6
        )
    }
}
