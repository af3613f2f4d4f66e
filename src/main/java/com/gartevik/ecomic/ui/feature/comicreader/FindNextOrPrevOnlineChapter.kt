/*
 * Sends the no_next_chapter or no_previous_chapter string message, chosen by the isNext direction
 * flag.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import com.gartevik.ecomic.R

fun ComicReaderScreenViewModel.findNextOrPrevOnlineChapter(isNext: Boolean) {
    val messageId = if (isNext) R.string.no_next_chapter else R.string.no_previous_chapter
    sendMessage(messageId)
}
