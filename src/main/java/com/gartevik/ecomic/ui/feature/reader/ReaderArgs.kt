/*
 * Navigation arguments that open the reader on one chapter of a comic, with its source, branch,
 * URLs and saved position.
 */
package com.gartevik.ecomic.ui.feature.reader

import com.gartevik.ecomic.ui.base.NavArgs

data class ReaderArgs(
    val comicId: Long,
    val comicSource: String,
    val chapterId: Long,
    val positionHistory: Int,
    val offlineMode: Boolean,
    val branch: String,
    val chapterUrl: String,
    val comicUrl: String,
) : NavArgs {
    companion object
}
