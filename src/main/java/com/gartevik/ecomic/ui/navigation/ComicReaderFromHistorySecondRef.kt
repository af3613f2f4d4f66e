/*
 * Wraps a NavHostController as a one-argument function that reopens the comic reader from a
 * HistoryDetail, with the second argument always fixed to false.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.ui.feature.comicreader.navigateToComicReader

private class ComicReaderFromHistorySecondRef(private val receiver: NavHostController) :
    (HistoryDetail) -> Unit {
    override fun invoke(p1: HistoryDetail) {
        receiver.navigateToComicReader(historyDetail = p1, false)
    }
}
