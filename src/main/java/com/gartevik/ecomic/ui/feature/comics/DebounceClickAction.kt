/*
 * Allows one click per debounceInterval milliseconds, then calls onNavigateBack either directly
 * or, when shouldShowAd is set, as the AdManager.showInterstitial callback.
 */
package com.gartevik.ecomic.ui.feature.comics

import android.app.Activity
import androidx.compose.runtime.MutableLongState
import com.gartevik.ecomic.ads.AdManager

internal class DebounceClickAction(
    private val debounceInterval: Long,
    private val shouldShowAd: Boolean,
    private val activity: Activity?,
    private val lastClickTime: MutableLongState,
    private val onNavigateBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        // Rejected clicks keep the old time: with interval 500 and last 1000, a click at 1300 is
        // dropped and one at 1600 runs.
        if (now - lastClickTime.longValue < debounceInterval) {
            return
        }
        lastClickTime.longValue = now
        if (!shouldShowAd) {
            onNavigateBack()
            return
        }
        // 广告关闭后再执行回调
        AdManager.showInterstitial(activity) {
            onNavigateBack()
        }
    }
}
