package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.gartevik.ecomic.ui.components.LoadingHorizontalComicCardSmall

/**
 * Lambda function representing the content block for a single loading item in the lazy list.
 *
 * @property items The list of items being displayed.
 */
class SameGenreLoadingItemContent(
    private val items: List<kotlin.Any?>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    /** Composable content for a single loading item in the list. */
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var dirty = changed
        if (changed and 6 == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        if (changed and 48 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // The same dirty-bit skip rule as the loaded-item content applies: skip only when scope
        // and index are both known unchanged.
        if (composer.shouldExecute(dirty and 1, dirty and 147 != 146)) {
            (items[index] as Number).toInt()
            // The placeholder list entries must be Numbers. The converted value is discarded and
            // every slot draws the same loading card.
            composer.startReplaceGroup(250447741)
            LoadingHorizontalComicCardSmall(composer, 0)
            composer.endReplaceGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
