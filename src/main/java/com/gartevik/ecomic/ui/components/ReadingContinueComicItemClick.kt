/*
 * Debounces taps on a continue-reading item. It then calls onItemClick with the history entry, or
 * passes AdManager a ReadingContinueComicItemAdClick wrapping it.
 */
package com.gartevik.ecomic.ui.components

import android.app.Activity
import androidx.compose.runtime.MutableLongState
import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.model.entities.HistoryDetail

class ReadingContinueComicItemClick(
    private val debounceInterval: Long,
    private val shouldShowAd: Boolean,
    private val activity: Activity?,
    private val lastClickTime: MutableLongState,
    private val onItemClick: (HistoryDetail) -> Unit,
    private val historyDetail: HistoryDetail,
) : (() -> Unit) {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // A zero or negative debounceInterval lets every tap through; otherwise a tap closer than
        // the interval to the last accepted one is dropped silently.
        if (currentTime - lastClickTime.longValue >= debounceInterval) {
            lastClickTime.longValue = currentTime
            if (!shouldShowAd) {
                onItemClick(historyDetail)
            } else {
                AdManager.showInterstitial(activity, ReadingContinueComicItemAdClick(onItemClick, historyDetail))
            }
        }
    }
}
