/*
 * Renders a home section's title row as one lazy-list item. classId decides whether the captured
 * uiState is checked as a comics state or a novels state, and the title gets onClick only when
 * that state is Success, so any other state shows a title that cannot be clicked.
 */
package com.gartevik.ecomic.ui.feature.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.components.TitleView
import com.gartevik.ecomic.ui.feature.novels.NovelsUiState

internal class HomeScreenLambda16(
    private val titleResId: Int,
    private val uiState: Any,
    private val onClick: () -> Unit,
    private val classId: Int,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // classId 0 titles a comics section, any other value a novels section
        when (classId) {
            0 -> {
                // The second argument is (changed and 0x11) != 16, which is false for changed = 16
                // or 18 and true for 0 or 17.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // uiState is typed Any, so a NovelsUiState in this branch also fails the check
                    // and yields a null handler.
                    val onTitle = if (uiState is ComicsUiState.Success) onClick else null
                    TitleView(
                        Modifier,
                        R.drawable.ic_trending_up,
                        stringResource(composer, titleResId),
                        onTitle,
                        composer,
                        6,
                        0,
                    )
                } else {
                    // Skipping keeps the title emitted earlier for this group.
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Same check as the comics branch, but against NovelsUiState.Success.
                    val onTitle = if (uiState is NovelsUiState.Success) onClick else null
                    TitleView(
                        Modifier,
                        R.drawable.ic_trending_up,
                        stringResource(composer, titleResId),
                        onTitle,
                        composer,
                        6,
                        0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
