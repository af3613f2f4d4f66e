/*
 * Shows the home menu as one lazy-list item, handing the captured expanded flag and the four
 * navigation callbacks to MenuLayout unchanged.
 */
package com.gartevik.ecomic.ui.feature.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.gartevik.ecomic.ui.theme.PARENT_PADDING

internal class HomeScreenLambda19(
    private val expanded: Boolean,
    private val onCategories: () -> Unit,
    private val onLibrary: () -> Unit,
    private val onHistory: () -> Unit,
    private val onFavourite: () -> Unit,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Same skip test as the section titles: with changed = 16 the second argument is false,
        // and on a skip the menu drawn earlier stays in place.
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            // Padding comes before fillMaxWidth, so the padded box spans the full width and the
            // menu sits inside PARENT_PADDING on each side, with 20.dp above and below.
            val modifier = Modifier
                .padding(horizontal = PARENT_PADDING, vertical = 20.dp)
                .fillMaxWidth()
            MenuLayout(
                modifier,
                expanded,
                onCategories,
                onLibrary,
                onHistory,
                onFavourite,
                composer,
                0,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
