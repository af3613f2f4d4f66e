/*
 * Makes a continue-reading item clickable with a ReadingContinueComicItemClick, built fresh on
 * each composition from the remembered timestamp, the ad decision and the current Activity.
 */
package com.gartevik.ecomic.ui.components

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.network.NetworkMonitorManager

class ReadingContinueComicItemModifier(
    private val disableAd: Boolean,
    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val onItemClick: (HistoryDetail) -> Unit,
    private val historyDetail: HistoryDetail,
) {
    @Composable
    operator fun Modifier.invoke(): Modifier {
        // Unkeyed remember keeps one timestamp per call site across recompositions, which the
        // debounce relies on.
        val lastClickTime = remember { mutableLongStateOf(0L) }
        val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected()
        // LocalActivity.current can be null; it is passed through unchecked, and only AdManager
        // receives it.
        val activity = LocalActivity.current
        return this.clickable(
            enabled = enabled,
            onClick = ReadingContinueComicItemClick(debounceInterval,shouldShowAd, activity, lastClickTime, onItemClick, historyDetail)
        )
    }
}
