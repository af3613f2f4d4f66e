/*
 * Wraps a NavHostController as a (Long, String, String) function that forwards id, web URL and
 * comic source to comic-detail navigation.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.comicdetail.navigateToComicDetail

internal class ComicDetailRef(private val receiver: NavHostController) : (Long, String, String) -> Unit {

    override fun invoke(id: Long, webUrl: String, comicSource: String) {
        receiver.navigateToComicDetail(id, webUrl, comicSource)
    }
}
