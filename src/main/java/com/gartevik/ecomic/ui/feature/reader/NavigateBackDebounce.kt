/*
 * Click handler that drops taps within debounceInterval of the last accepted one, then either
 * routes back navigation through an interstitial or calls it directly.
 */
package com.gartevik.ecomic.ui.feature.reader

import android.app.Activity
import androidx.compose.runtime.MutableLongState
import com.gartevik.ecomic.ads.AdManager

internal class NavigateBackDebounce(
    private val debounceInterval: Long,
    private val shouldShowAd: Boolean,
    private val activity: Activity,
    private val lastClickTime: MutableLongState,
    private val onNavigateBack: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // Example: with interval 1000, a tap accepted at 5000 followed by one at 5400 gives 400,
        // so the second tap is ignored.
        if (currentTime - lastClickTime.longValue >= debounceInterval) {
            // The time is stamped before branching, so a repeat tap is dropped whichever branch
            // ran.
            lastClickTime.longValue = currentTime
            if (shouldShowAd) {
                AdManager.showInterstitial(activity, NavigateBackAdAction(onNavigateBack))
            } else {
                onNavigateBack()
            }
        }
    }
}
