/*
 * Builds a clickable Modifier for a continue-reading item and hands each click to
 * ReadingContinueClickAction. The last accepted click time lives in remembered state, so it
 * carries over between recompositions.
 */
package com.gartevik.ecomic.ui.components

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.network.NetworkMonitorManager

class ReadingContinueClickModifier(
    private val disableAd: Boolean,
    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val onComicDetailClick: (Long, String, String, Int) -> Unit,
    private val comic: ComicEntity,
    private val historyDetail: HistoryDetail,
) {
    @Composable
    fun Modifier.build(): Modifier {
        // Starts at 0, so the first click is measured against the epoch.
        val lastClickTime = remember { mutableLongStateOf(0L) }
        // True only when ads are enabled and the network is down. It is read each time build is
        // composed, not at click time.
        val isOffline = !disableAd && !NetworkMonitorManager.isNetworkConnected()
        val activity = LocalActivity.current
        val onClick = ReadingContinueClickAction(
            debounceInterval = debounceInterval,
            isOffline = isOffline,
            activity = activity,
            lastClickTime = lastClickTime,
            onComicDetailClick = onComicDetailClick,
            comic = comic,
            historyDetail = historyDetail,
        )
        
        return this.clickable(
            enabled = enabled,
            onClick = onClick
        )
    }
}
