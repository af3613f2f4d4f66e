/*
 * History callback that passes the comic id and three strings, extra included, in order to
 * navigateToComicDetail.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.comicdetail.navigateToComicDetail

@Suppress("ClassName")
internal class HistoryToComicDetail(
    receiver: NavHostController,
) : (Long, String, String, String) -> Unit by { comicId, title, source, extra ->
    receiver.navigateToComicDetail(comicId, title, source, extra)
}
