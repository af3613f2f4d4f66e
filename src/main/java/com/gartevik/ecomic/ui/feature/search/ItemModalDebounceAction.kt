/*
 * Handles a click on an item in the search modal. Clicks that come within debounceInterval
 * milliseconds of the last accepted click are dropped. An accepted click either calls onItemClick
 * directly or passes it to AdManager.showInterstitial for the given activity.
 */
package com.gartevik.ecomic.ui.feature.search

import android.app.Activity

import androidx.compose.runtime.MutableLongState

import com.gartevik.ecomic.ads.AdManager

class `SearchScreenKt$ItemModal$$inlined$debounceClickable$default$1$1`(
    val debounceInterval: Long,
    val shouldShowAd: Boolean,
    val activity: Activity?,
    val lastClickTime: MutableLongState,
    val onItemClick: Function0<*>,
) : Function0<Unit> {
    override fun invoke() {
        val now = System.currentTimeMillis()
        val state = lastClickTime
        // Clicks arriving within the debounce interval of the last accepted click are ignored.
        if (now - state.longValue >= debounceInterval) {
            // The time is stored before the action or ad runs. With an interval of 250, a click at
            // 1000 is accepted and a click at 1200 is dropped, even if the ad is still showing.
            state.longValue = now
            val function = onItemClick
            if (!shouldShowAd) {
                function.invoke()
            } else {
                AdManager.showInterstitial(
                    activity,
                    `SearchScreenKt$ItemModal$$inlined$debounceClickable$default$1$1$1`(function)
                )
            }
        }
    }
}
