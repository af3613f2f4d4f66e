/*
 * Wraps a NavHostController as a four-argument callback that opens comic detail through the
 * four-parameter navigateToComicDetail overload.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.comicdetail.navigateToComicDetail

/** Opens the comic detail screen. */
internal class EComicNavHostKt_EComicNavHost_5_40(private val navHostController: NavHostController) :
    (Long, String, String, String) -> Unit {
    override fun invoke(comicId: Long, name: String, url: String, extra: String) {
        // All four values pass through in order, unchanged.
        navHostController.navigateToComicDetail(comicId, name, url, extra)
    }
}
