/*
 * Callback for downloaded comics that passes the comic id, title and source unchanged to
 * navigateToComicDetail on the controller.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.comicdetail.navigateToComicDetail

@Suppress("ClassName")
internal class ComicsDownloadedToComicDetail(
    receiver: NavHostController,
) : (Long, String, String) -> Unit by { comicId, title, source ->
    receiver.navigateToComicDetail(comicId, title, source)
}
