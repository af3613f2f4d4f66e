/*
 * Title-click handler that accepts a tap only if debounceInterval has passed since the last
 * accepted tap, then runs onTitleClick through an interstitial or at once.
 */
package com.gartevik.ecomic.ui.feature.reader

import android.app.Activity
import androidx.compose.runtime.MutableLongState
import com.gartevik.ecomic.ads.AdManager

internal class TitleClickDebounce(
    private val debounceInterval: Long,
    private val shouldShowAd: Boolean,
    private val activity: Activity,
    private val lastClickTime: MutableLongState,
    private val onTitleClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // A timestamp still at its initial 0 lets the first tap through; e.g. interval 800,
        // accepted at 2000, a tap at 2500 gives 500 and is dropped.
        if (currentTime - lastClickTime.longValue >= debounceInterval) {
            lastClickTime.longValue = currentTime
            if (shouldShowAd) {
                AdManager.showInterstitial(activity, TitleClickAdAction(onTitleClick))
            } else {
                onTitleClick()
            }
        }
    }
}
