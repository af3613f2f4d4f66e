/*
 * Navigation arguments that open the reader at a comic's chapter, with a saved position, branch,
 * URLs and an offline flag.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import com.gartevik.ecomic.ui.base.NavArgs

data class ComicReaderArgs(
    val comicId: Long,
    val comicSource: String,
    val chapterId: Long,
    val positionHistory: Int,
    val offlineMode: Boolean,
    val branch: String,
    val chapterUrl: String,
    val comicUrl: String,
): NavArgs {
    /**
     * The empty companion lets extension members be declared on ComicReaderArgs.Companion.
     */
    companion object;
}
