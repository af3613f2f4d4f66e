/*
 * Wraps a NavHostController as a three-argument function that opens the chapters screen from comic
 * id, web URL and source.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.chapters.navigateToChapters

private class NavigateToChaptersLambda(private val navController: NavHostController) :
    (Long, String, String) -> Unit {
    override fun invoke(comicId: Long, webUrl: String, comicSource: String) {
        // Callers supply no last read chapter, so the fixed text "Unknown" is sent, with
        // canNavigateToActualPage set to true.
        navController.navigateToChapters(
            comicId = comicId,
            webUrl = webUrl,
            source = comicSource,
            lastReadChapter = "Unknown",
            canNavigateToActualPage = true
        )
    }
}
