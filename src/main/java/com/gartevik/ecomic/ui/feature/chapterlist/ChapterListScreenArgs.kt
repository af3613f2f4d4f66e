/*
 * Typed arguments for the chapter list screen; only fromRoute has a default, "Unknown".
 */
package com.gartevik.ecomic.ui.feature.chapterlist

import com.gartevik.ecomic.ui.base.NavArgs

data class ChapterListScreenArgs(
    val fromRoute: String = "Unknown",
    val comicId: Long,
    val comicSource: String,
    val branch: String,
    val offlineMode: Boolean,
    val comicUrl: String,
) : NavArgs {
    companion object
}
