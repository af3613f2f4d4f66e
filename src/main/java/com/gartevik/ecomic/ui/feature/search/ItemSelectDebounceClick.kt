/*
 * Filters rapid taps on a search result, then runs onItemClick directly or hands it to
 * AdManager.showInterstitial wrapped in ItemSelectAdCallback; lastClickTime is state owned by the
 * caller.
 */
package com.gartevik.ecomic.ui.feature.search

import android.app.Activity
import androidx.compose.runtime.MutableLongState
import com.gartevik.ecomic.ads.AdManager

class ItemSelectDebounceClick(
    private val debounceInterval: Long,
    private val shouldShowAd: Boolean,
    private val activity: Activity?,
    private val lastClickTime: MutableLongState,
    private val onItemClick: () -> Unit
): () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // Clicks arriving within debounceInterval of the last accepted one are ignored
        if (currentTime - lastClickTime.longValue >= debounceInterval) {
            // Stamped before either branch, so with a 500 interval a tap at 1300 after one
            // accepted at 1000 is dropped.
            lastClickTime.longValue = currentTime
            if (!shouldShowAd) {
                onItemClick.invoke()
            } else {
                AdManager.showInterstitial(activity, ItemSelectAdCallback(onItemClick))
            }
        }
    }
}
