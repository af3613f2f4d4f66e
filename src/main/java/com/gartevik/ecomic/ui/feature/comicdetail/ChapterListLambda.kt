/*
 * Composable content that shows a chapter list. It captures the list's state, chapters and
 * handlers so ChapterListView can be passed where a two-argument content function is expected.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.ui.components.chapterbranch.ChaptersUiState

class ChapterListLambda(
    val state: ChaptersUiState,
    val entity: ChapterEntity,
    val list: List<ChapterEntity>,
    val onChapterClick: () -> Unit,
    val onLatestClick: (Long?, String) -> Unit
) : Function2<Composer?, Int, Unit> {
    @Composable
    override fun invoke(p1: Composer?, p2: Int) {
        // The Composer and changed-flag arguments are not forwarded; only the captured values
        // reach ChapterListView, in constructor order.
        ChapterListView(
            state,
            entity,
            list,
            onChapterClick,
            onLatestClick,
        )
    }


}
