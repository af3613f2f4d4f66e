/*
 * Ignores download clicks that arrive within debounceInterval of the last accepted one. An
 * accepted click runs the download either through an interstitial ad or directly.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import android.app.Activity
import androidx.compose.runtime.MutableLongState
import com.gartevik.ecomic.ads.AdManager

class DownloadChapterDebouncedClick(
    val debounceInterval: Long,
    val shouldShowAd: Boolean,
    val activity: Activity?,
    val lastClickTime: MutableLongState,
    val onDownloadChapterClick: Function0<Unit>
) : Function0<Unit> {

    override fun invoke() {
        val now = System.currentTimeMillis()
        // For example, with an interval of 1000 and the last click at 5000, a click at 5600 is
        // ignored; one at 6000 is accepted and stored.
        if (now - lastClickTime.longValue >= debounceInterval) {
            lastClickTime.longValue = now
            if (shouldShowAd) {
                AdManager.showInterstitial(
                    activity,
                    DownloadChapterClickAction(onDownloadChapterClick)
                )
            } else {
                onDownloadChapterClick()
            }
        }
    }


}
