/*
 * Handles one tap on a bookmark grid card by dropping taps that come too soon after the last
 * accepted one, then calling onItemClick either directly or through an interstitial ad.
 */
package com.gartevik.ecomic.ui.components

import android.app.Activity
import androidx.compose.runtime.MutableLongState
import com.gartevik.ecomic.ads.AdManager

class BookmarkNovelCardGridClickAction(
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
        // With a 500 interval and the last accepted tap at 1000, a tap at 1300 is ignored and
        // leaves the mark alone, so a tap at 1600 passes.
        if (now - lastClickTime.longValue >= debounceInterval) {
            lastClickTime.longValue = now
            if (!shouldShowAd) {
                onItemClick(id, webUrl, comicSource)
            } else {
                AdManager.showInterstitial(
                    activity,
                    BookmarkNovelCardGridAdCallback(onItemClick, id, webUrl, comicSource)
                )
            }
        }
    }
}
