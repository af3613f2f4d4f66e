/*
 * Debounces bookmark clicks against a shared click timestamp. An accepted click either hands the
 * callback to AdManager's interstitial or runs it directly.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import android.app.Activity
import androidx.compose.runtime.MutableLongState
import com.gartevik.ecomic.ads.AdManager

class BookmarkDebouncedClick(
    val debounceInterval: Long,
    val shouldShowAd: Boolean,
    val activity: Activity?,
    val lastClickTime: MutableLongState,
    val onBookmarkClick: Function0<Unit>
) : Function0<Unit> {

    override fun invoke() {
        val now = System.currentTimeMillis()
        // With a 500 ms interval and the last click at 1000, a click at 1400 is dropped; one at
        // 1500 passes and becomes the new timestamp.
        if (now - lastClickTime.longValue >= debounceInterval) {
            // The timestamp is stored before the callback runs, so any tap inside the interval is
            // still blocked.
            lastClickTime.longValue = now
            if (shouldShowAd) {
                AdManager.showInterstitial(
                    activity,
                    BookmarkClickAction(onBookmarkClick)
                )

            } else {
                onBookmarkClick()
            }
        }
    }


}
