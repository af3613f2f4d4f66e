/*
 * Opens the chapter list by putting the arguments into a map under the keys that ChapterListNav
 * declares, then passing that map and this controller to ChapterListNav.navigate.
 */
package com.gartevik.ecomic.ui.feature.chapterlist

import androidx.navigation.NavController

import com.gartevik.ecomic.common.orDefaultString
import com.gartevik.ecomic.model.orDefaultSource

fun NavController.navigateToChapterList(
    comicId: Long,
    webUrl: String,
    comicSource: String,
    branch: String,
    offlineMode: Boolean = false,
    fromRouter: String = "Unknown"
) {

    // comicSource goes through orDefaultSource(true) and branch through orDefaultString() before
    // either is placed in the route.
    val parameters = mapOf(
        "fromRoute" to fromRouter,
        "comicId" to comicId,
        "comicSource" to comicSource.orDefaultSource(true),
        "Branch" to branch.orDefaultString(),
        "offlineMode" to offlineMode,
        "comicUrl" to webUrl
    )
    val navigation = ChapterListNav
    navigation.navigate(this, parameters)
}
