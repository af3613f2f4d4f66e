/*
 * Debounces trending card clicks. An accepted click opens the item directly, or first goes through
 * AdManager.showInterstitial with a deferred TrendingCardItemClick.
 */
package com.gartevik.ecomic.ui.components

import android.app.Activity
import androidx.compose.runtime.MutableLongState
import com.gartevik.ecomic.ads.AdManager

class TrendingCardDebouncedClick(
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
        // Clicks within debounceInterval of the last accepted one are ignored
        if (now - lastClickTime.longValue >= debounceInterval) {
            // Set before either branch, so clicks are blocked while an ad is showing too. With an
            // interval of 500 and a last click at 1000, a click at 1300 is dropped and one at 1500
            // is accepted.
            lastClickTime.longValue = now
            if (!shouldShowAd) {
                onItemClick(id, webUrl, comicSource)
            } else {
                // Whether and when the item opens depends on how AdManager handles this callback.
                AdManager.showInterstitial(activity, TrendingCardItemClick(onItemClick, id, webUrl, comicSource))
            }
        }
    }
}
