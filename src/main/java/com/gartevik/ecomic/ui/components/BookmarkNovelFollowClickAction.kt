/*
 * Runs a follow tap on a bookmark card after the same time debounce the grid tap uses, then calls
 * onFollowClick directly or after an interstitial via BookmarkNovelFollowAdCallback.
 */
package com.gartevik.ecomic.ui.components

import android.app.Activity
import androidx.compose.runtime.MutableLongState
import com.gartevik.ecomic.ads.AdManager

class BookmarkNovelFollowClickAction(
    private val debounceInterval: Long,
    private val shouldShowAd: Boolean,
    private val activity: Activity?,
    private val lastClickTime: MutableLongState,
    private val onFollowClick: (Long, String) -> Unit,
    private val id: Long,
    private val comicSource: String,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastClickTime.longValue >= debounceInterval) {
            // The mark is set before either branch runs, so further taps within debounceInterval
            // are dropped whether or not an ad is requested.
            lastClickTime.longValue = now
            if (!shouldShowAd) {
                onFollowClick(id, comicSource)
            } else {
                AdManager.showInterstitial(
                    activity,
                    BookmarkNovelFollowAdCallback(onFollowClick, id, comicSource)
                )
            }
        }
    }
}
