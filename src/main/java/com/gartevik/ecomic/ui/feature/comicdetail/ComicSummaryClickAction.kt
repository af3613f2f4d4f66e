package com.gartevik.ecomic.ui.feature.comicdetail

import android.app.Activity
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import com.gartevik.ecomic.ads.AdManager

/**
 * Action for toggling the comic summary display with ad integration.
 *
 * @property debounceInterval Interval in ms to debounce rapid clicks.
 * @property shouldShowAd Whether to show an interstitial ad before toggling.
 * @property activity The Activity context for showing ads.
 * @property lastClickTime Mutable state holding the timestamp of the last click.
 * @property summaryDefaultLine The default max lines value to show when collapsed.
 * @property summaryMaxLine Mutable state for the current max lines setting.
 */
class ComicSummaryClickAction(
    private val debounceInterval: Long,
    private val shouldShowAd: Boolean,
    private val activity: Activity,
    private val lastClickTime: MutableLongState,
    private val summaryDefaultLine: Int,
    private val summaryMaxLine: MutableIntState
) : () -> Unit {
    /** Toggles the summary display, potentially showing an ad first. */
    override fun invoke() {
        val now = System.currentTimeMillis()
        // A click within debounceInterval ms of the previous accepted click is ignored. The
        // starting value of zero lets the first click through.
        if (now - lastClickTime.longValue < debounceInterval) {
            return
        }
        // The timestamp is updated before the branch, so the wait for the ad still blocks repeat
        // clicks.
        lastClickTime.longValue = now

        if (!shouldShowAd) {
            // This is the same toggle as ComicSummaryToggle with the condition inverted: the
            // summary expands unless it is already at Int.MAX_VALUE.
            summaryMaxLine.intValue = if (summaryMaxLine.intValue != Int.MAX_VALUE) Int.MAX_VALUE else summaryDefaultLine
        } else {
            // The toggle is deferred until AdManager runs the callback, so the summary changes
            // only after the ad.
            AdManager.showInterstitial(activity, ComicSummaryToggle(summaryDefaultLine, summaryMaxLine))
        }
    }
}
