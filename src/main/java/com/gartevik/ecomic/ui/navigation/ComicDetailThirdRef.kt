/*
 * Wraps a NavHostController as a three-argument function that opens comic detail from comic id,
 * web URL and source, passing no navigation options.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.comicdetail.navigateToComicDetail

private class ComicDetailThirdRef(private val receiver: NavHostController) :
    (Long, String, String) -> Unit {
    override fun invoke(p1: Long, p2: String, p3: String) {
        receiver.navigateToComicDetail(comicId = p1, webUrl = p2, source = p3)
    }
}
