/*
 * Wraps a NavHostController as a one-argument callback that opens the comic reader for a history
 * entry.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.ui.feature.comicreader.navigateToComicReader

/** Opens the reader for a history entry. */
internal class EComicNavHostKt_EComicNavHost_5_41(private val navHostController: NavHostController) :
    (HistoryDetail) -> Unit {
    override fun invoke(historyDetail: HistoryDetail) {
        // Passes false for the Boolean, whereas the two-argument variant lets the caller choose
        // it.
        navHostController.navigateToComicReader(historyDetail, false)
    }
}
