/*
 * Wraps a NavHostController as a four-argument function that opens the chapters screen, mapping
 * arguments in order to comic id, web URL, source and last read chapter.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.chapters.navigateToChapters

private class ChaptersRef(private val receiver: NavHostController) :
    (Long, String, String, String) -> Unit {
    override fun invoke(p1: Long, p2: String, p3: String, p4: String) {
        receiver.navigateToChapters(
            comicId = p1, webUrl = p2, source = p3, lastReadChapter = p4
        )
    }
}
