/*
 * Comic detail callback that passes the comic id and three strings, in the same order, to
 * navigateToChapterList on the controller.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.ui.feature.chapterlist.navigateToChapterList

@Suppress("ClassName")
internal class ComicDetailToChapterList(
    receiver: NavHostController,
) : (Long, String, String, String) -> Unit by { comicId, title, source, extra ->
    receiver.navigateToChapterList(comicId, title, source, extra)
}
