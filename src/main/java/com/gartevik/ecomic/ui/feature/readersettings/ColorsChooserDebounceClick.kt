/*
 * Makes a click handler that drops any click arriving within debounceInterval of the last accepted
 * one. An accepted click either selects the color's ARGB value at once or, when shouldShowAd is
 * true, hands a deferred selection to AdManager.showInterstitial.
 */
package com.gartevik.ecomic.ui.feature.readersettings

import android.app.Activity

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.gartevik.ecomic.ads.AdManager

// <editor-fold desc="lambda Color">
@Stable internal fun ColorsChooserDebounceClick(shouldShowAd: Boolean, activity: Activity?,
    lastClickTime: MutableLongState, debounceInterval: Long, onSelected: (Int) -> Unit, color: Color) : () -> Unit {
    return {
        val currentTime = System.currentTimeMillis()
        // With an interval of 500 and a last accepted click at 10000, a click at 10300 is ignored
        // and one at 10600 passes; dropped clicks are not queued.
        if ((currentTime - lastClickTime.longValue) >= debounceInterval) {
            lastClickTime.longValue = currentTime
            if (!shouldShowAd) {
                onSelected(color.toArgb())
            } else {
                val debounceSelect: () -> Unit = ColorsChooserDebounceSelect(onSelected, color)
                AdManager.showInterstitial(activity, debounceSelect)
            }
        }
    }
}
// </editor-fold>
