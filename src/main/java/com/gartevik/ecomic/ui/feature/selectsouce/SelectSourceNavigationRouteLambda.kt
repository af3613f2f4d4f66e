/*
 * Chooses the composable for a navigation destination from classId, which is fixed when the object
 * is built. The navigation host calls it with an animation scope and a back-stack entry, which are
 * both unused, and modifier and onBack pass straight through.
 */
package com.gartevik.ecomic.ui.feature.selectsouce

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.gartevik.ecomic.ui.feature.downloadchapters.DownloadChaptersRoute

// Shared destination content: classId 0 shows the source picker, anything else the download-chapters screen.
class SelectSourceNavigationRouteLambda(
    private val modifier: Modifier,
    private val onBack: () -> Unit,
    private val classId: Int
) {
    @Composable
    operator fun invoke(
        scaffoldScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // Because classId is a val, recomposition never switches screens. Only a new instance can
        // show the other route.
        when (classId) {
            0 -> SelectSourceRoute(
                modifier = modifier,
                onBack = onBack
            )
            else -> DownloadChaptersRoute(
                modifier = modifier,
                onBack = onBack
            )
        }
    }
}
