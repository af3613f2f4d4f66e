/*
 * Handles a tap on a novel card. A tap within debounceInterval of the last accepted one does
 * nothing; otherwise the time is recorded and onItemClick runs at once or behind an interstitial
 * ad.
 */
package com.gartevik.ecomic.ui.components

import android.app.Activity
import androidx.compose.runtime.MutableLongState
import com.gartevik.ecomic.ads.AdManager

class NovelCardClickAction(
    private val debounceInterval: Long,
    private val shouldShowAd: Boolean,
    private val activity: Activity?,
    private val lastClickTime: MutableLongState,
    private val onItemClick: (Long, String, String) -> Unit,
    private val id: Long,
    private val webUrl: String,
    private val comicSource: String,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        // If the clock moves backwards the gap is negative, so taps stay ignored until the clock
        // passes the stored time plus the interval.
        if (now - lastClickTime.longValue >= debounceInterval) {
            lastClickTime.longValue = now
            if (!shouldShowAd) {
                onItemClick(id, webUrl, comicSource)
            } else {
                AdManager.showInterstitial(
                    activity,
                    NovelCardAdCallback(onItemClick, id, webUrl, comicSource)
                )
            }
        }
    }
}
