/*
 * Wraps a NavHostController as a four-argument function that opens comic detail from comic id, web
 * URL and source, and, when the Boolean is true, pops the comic reader destination off the back
 * stack as part of the same navigation.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import com.gartevik.ecomic.ui.feature.comicdetail.navigateToComicDetail

private class NavigateToComicDetailLambda(private val navController: NavHostController) :
    (Long, String, String, Boolean) -> Unit {
    override fun invoke(
        comicId: Long,
        webUrl: String,
        comicSource: String,
        showPopUp: Boolean
    ) {
        // Removes the reader screen from the back stack when requested
        val popUpOptions: NavOptions? = if (showPopUp) {
            navOptions {
                // This string must match the reader's registered route template exactly,
                // placeholders included, for popUpTo to find that destination.
                popUpTo("comic_reader/{comic_id}/{comic_source}/{chapter_id}/{history_position}/{offline_mode}/{chapter_url}/{comic_url}/{branch}") {
                    // Inclusive removes the reader entry itself as well as anything above it, so
                    // back from detail skips the reader.
                    inclusive = true
                }
            }
        } else {
            // With no options the reader stays beneath the new detail entry and back returns to
            // it.
            null
        }
        navController.navigateToComicDetail(
            comicId = comicId,
            webUrl = webUrl,
            source = comicSource,
            navOptions = popUpOptions
        )
    }
}
