/*
 * Turns a NavHostController into a three-argument callback that opens comic detail for an id, name
 * and url.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.comicdetail.navigateToComicDetail

/** Opens the comic detail screen. */
internal class EComicNavHostKt_EComicNavHost_5_30(private val navHostController: NavHostController) :
    (Long, String, String) -> Unit {
    override fun invoke(comicId: Long, name: String, url: String) {
        // No checks happen here; the values reach navigateToComicDetail as given.
        navHostController.navigateToComicDetail(comicId, name, url)
    }
}
