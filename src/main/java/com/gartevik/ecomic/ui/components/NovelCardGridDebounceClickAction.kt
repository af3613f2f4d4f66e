/*
 * Runs a grid card's debounced click. A tap is accepted only if at least debounceInterval ms have
 * passed since the time in the shared lastClickTime state, which it then overwrites. onItemClick
 * runs directly, or after the interstitial is dismissed when shouldShowAd is set.
 */
package com.gartevik.ecomic.ui.components

import android.app.Activity
import androidx.compose.runtime.MutableLongState
import com.gartevik.ecomic.ads.AdManager

class NovelCardGridDebounceClickAction(
    private val debounceInterval: Long,
    private val shouldShowAd: Boolean,
    private val activity: Activity,
    private val lastClickTime: MutableLongState,
    private val onItemClick: (Long, String, String) -> Unit,
    private val id: Long,
    private val webUrl: String,
    private val comicSource: String
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime.longValue >= debounceInterval) {
            // Stamped before any ad shows, so repeat taps inside the interval are ignored.
            lastClickTime.longValue = currentTime
            if (!shouldShowAd) {
                onItemClick(id, webUrl, comicSource)
            } else {
                AdManager.showInterstitial(
                    activity = activity,
                    onAdDismissed = NovelCardGridAdCallback(onItemClick, id, webUrl, comicSource)
                )
            }
        }
    }
}
