/*
 * Debounces taps on a small horizontal comic card. It then either calls onItemClick directly or
 * hands AdManager a HorizontalComicCardSmallAdClick carrying the same three arguments.
 */
package com.gartevik.ecomic.ui.components

import android.app.Activity
import androidx.compose.runtime.MutableLongState
import com.gartevik.ecomic.ads.AdManager

class HorizontalComicCardSmallClick(
    private val debounceInterval: Long,
    private val shouldShowAd: Boolean,
    private val activity: Activity?,
    private val lastClickTime: MutableLongState,
    private val onItemClick: (Long, String, String) -> Unit,
    private val id: Long,
    private val webUrl: String,
    private val comicSource: String,
) : (() -> Unit) {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // lastClickTime starts at 0, so the first tap passes; with a 500 ms interval, taps at
        // 1000, 1300 and 1600 ms fire, drop and fire.
        if (currentTime - lastClickTime.longValue >= debounceInterval) {
            lastClickTime.longValue = currentTime
            if (!shouldShowAd) {
                onItemClick(id, webUrl, comicSource)
            } else {
                AdManager.showInterstitial(activity, HorizontalComicCardSmallAdClick(onItemClick, id, webUrl, comicSource))
            }
        }
    }
}
