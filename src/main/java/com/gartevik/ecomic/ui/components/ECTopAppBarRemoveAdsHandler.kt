/*
 * Handles taps on the remove-ads action with debouncing: an accepted tap shows the remove-ads
 * dialog, either immediately or from an interstitial ad callback, with the last accepted time held
 * in a MutableLongState shared across rebuilds.
 */
package com.gartevik.ecomic.ui.components

import android.app.Activity

import androidx.compose.runtime.MutableLongState

import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.ui.app.DialogStateController

class ECTopAppBarRemoveAdsHandler(
    private val debounceInterval: Long,
    private val shouldShowAd: Boolean,
    private val activity: Activity?,
    private val lastClickTime: MutableLongState,
    private val controller: DialogStateController
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        // For example, with debounceInterval 500 and a last accepted tap at 2000, a tap at 2300
        // does nothing and one at 2500 is accepted; a starting value of 0 admits the first tap.
        if (now - lastClickTime.longValue >= debounceInterval) {
            // The timestamp is updated before the ad or dialog starts, so repeated taps during
            // that time fall inside the window.
            lastClickTime.longValue = now
            if (shouldShowAd) {
                // Showing the dialog is deferred until AdManager calls back.
                AdManager.showInterstitial(activity) { ECTopAppBarRemoveAdsClick(controller)() }
            } else {
                controller.infoRemoveAdsDialogState.show()
            }
        }
    }
}
