/*
 * Wraps a NavHostController as a two-argument function that opens the comic reader for a
 * ChapterEntity of the comic at the given URL. The trailing positional argument is always false.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.ui.feature.comicreader.navigateToComicReader

private class ComicReaderFromChapterRef(private val receiver: NavHostController) :
    (String, ChapterEntity) -> Unit {
    override fun invoke(p1: String, p2: ChapterEntity) {
        receiver.navigateToComicReader(comicUrl = p1, chapter = p2, false)
    }
}
