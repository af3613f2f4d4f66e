/*
 * Bridges reader UI callbacks to the view model. A visible page becomes a PageVisible intent, and
 * a composable extension shows the story-waiting screen, whose trailing callback reports the
 * dismissal back to the model.
 */
package com.gartevik.ecomic.ui.feature.reader

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.gartevik.ecomic.ui.feature.comicdetail.StoryWaitingScreen

internal class ReaderScreenPageHandler(
    private val model: BaseReaderScreenViewModel
) {
    operator fun invoke(
        displayId: Long,
        currentPage: Int,
        totalPages: Int
    ) {
        model.processIntent(ReaderIntents.PageVisible(
            displayId,
            currentPage,
            totalPages,
        ))
    }

    @Composable
    fun AnimatedVisibilityScope.StoryWaiting() {
        // isLoading is fixed to false, so the waiting screen never shows a loading state from
        // here.
        StoryWaitingScreen(isLoading = false) { model.dismissStoryWaiting() }
    }
}
