/*
 * Debounced click handler for the premium action: an accepted tap opens the premium info dialog,
 * either directly or after an interstitial ad, and the MutableLongState passed in keeps the last
 * accepted time across handler instances.
 */
package com.gartevik.ecomic.ui.components

import android.app.Activity

import androidx.compose.runtime.MutableLongState

import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.ui.app.DialogStateController

class ECTopAppBarPremiumHandler(
    private val debounceInterval: Long,
    private val shouldShowAd: Boolean,
    private val activity: Activity?,
    private val lastClickTime: MutableLongState,
    private val controller: DialogStateController
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        // With debounceInterval 1000, after an accepted tap at 5000 a tap at 5600 is ignored and
        // one at 6000 passes; the initial 0 lets the first tap through.
        if (now - lastClickTime.longValue >= debounceInterval) {
            // The time is stored before anything is shown, so taps made while the ad or dialog is
            // opening are still debounced.
            lastClickTime.longValue = now
            if (shouldShowAd) {
                // The dialog opens only when AdManager invokes this callback.
                AdManager.showInterstitial(activity) { ECTopAppBarPremiumClick(controller)() }
            } else {
                controller.showInfoPremiumDialog()
            }
        }
    }
}
