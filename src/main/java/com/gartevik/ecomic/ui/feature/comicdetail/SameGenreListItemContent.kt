package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.ui.components.HorizontalComicCardSmall

/**
 * Lambda function representing the content block for a single lazy list item.
 *
 * @property items The list of items being displayed.
 * @property onItemClick Callback for when an item is clicked.
 */
class SameGenreListItemContent(
    private val items: List<kotlin.Any?>,
    private val onItemClick: (Long, String, String) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    /** Composable content for a single item in the list. */
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed
        // Bits 1–2 of changed describe scope. When they are zero, stability is unknown, so the
        // composer is asked and the result is 4 for changed or 2 for unchanged.
        if (changed and 6 == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        if (changed and 48 == 0) {
            // Bits 4–5 describe index and are filled in the same way: 32 for changed, 16 for
            // unchanged.
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // The item is skipped only when both parameters are known unchanged (147 masked equals
        // 146) and no forced recompose bit is set.
        if (composer.shouldExecute(dirty and 1, dirty and 147 != 146)) {
            // Every entry in items must be a ComicEntity, or this cast throws.
            val item = items[index] as ComicEntity
            composer.startReplaceGroup(-369788418)
            val id: Long = item.id
            val comicSource: String = item.comicSource
            val cover: String = item.cover
            HorizontalComicCardSmall(
                null,
                id,
                comicSource,
                item.webUrl,
                cover,
                item.title,
                onItemClick,
                composer,
                0
            )
            composer.endReplaceGroup()
        } else {
            // Skipping keeps the previously composed card without reading the item.
            composer.skipToGroupEnd()
        }
    }
}
