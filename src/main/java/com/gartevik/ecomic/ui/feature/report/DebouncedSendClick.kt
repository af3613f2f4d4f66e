package com.gartevik.ecomic.ui.feature.report

import android.app.Activity

import androidx.compose.runtime.MutableLongState

import com.gartevik.ecomic.ads.AdManager

/**
 * Passes the click on only once debounceInterval ms have gone by since the last accepted one.
 */
class DebouncedSendClick(

    private val debounceInterval: Long,

    private val showAd: Boolean,

    private val activity: Activity?,

    private val lastClickTime: MutableLongState,

    private val onSendReport: () -> Unit

) : (() -> Unit) {

    override fun invoke() {

        val currentTime = System.currentTimeMillis()



        // The first click always passes, because the stored time starts at 0.
        if (currentTime - lastClickTime.longValue >= debounceInterval) {

            // The time is recorded before the ad or send runs, so quick repeat taps while it is
            // showing are ignored.
            lastClickTime.longValue = currentTime



            if (showAd) {

                AdManager.showInterstitial(

                    activity,

                    SendReportCallback(onSendReport)

                )

            } else {

                onSendReport()

            }

        }

    }

}
