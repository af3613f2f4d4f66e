/*
 * Holds the modifier, chapter state, chapters and click handlers for ItemLatestChapters so the
 * section can be passed as composable content.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.ui.components.chapterbranch.ChaptersUiState

class ItemLatestChaptersLambda(
    val modifier: Modifier,
    val state: ChaptersUiState,
    val list: List<ChapterEntity>,
    val entity: ChapterEntity,
    val onChapterClick: () -> Unit,
    val onLatestClick: () -> Unit,
    val onMoreClick: Function2<String, Int, Unit>
) : Function2<Composer?, Int, Unit> {


    @Composable
    override fun invoke(p1: Composer?, p2: Int) {
        // Fields are forwarded by position, so the constructor order must match
        // ItemLatestChapters' parameters; the Composer arguments are not used.
        ItemLatestChapters(
            modifier,
            state,
            list,
            entity,
            onChapterClick,
            onLatestClick,
            onMoreClick
        )
    }


}
