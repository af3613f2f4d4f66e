/*
 * Exposes a NavController as a (HistoryDetail, Boolean) callback that opens the comic reader for a
 * history entry.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavController
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.ui.feature.comicreader.navigateToComicReader

/** Opens the reader for a history entry. */
internal class EComicNavHostKt_EComicNavHost_5_33(private val navController: NavController) :
    (HistoryDetail, Boolean) -> Unit {
    override fun invoke(historyDetail: HistoryDetail, flag: Boolean) {
        // Both the entry and the flag reach navigateToComicReader unchanged.
        navController.navigateToComicReader(historyDetail, flag)
    }
}
