package com.gartevik.ecomic.ui.feature.comicdetail

import android.app.Activity
import androidx.compose.runtime.MutableLongState
import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.model.entities.GenreEntity

/**
 * A click action implementation for handling comic genre tag interactions with ad integration.
 *
 * This class handles debounced genre tag clicks with optional ad display when the device
 * has no network connection. It ensures proper timing between clicks and ad display.
 *
 * @property debounceInterval The time interval in milliseconds to debounce clicks
 * @property shouldShowAd Whether to show an interstitial ad before handling the click
 * @property activity The activity context needed for showing ads
 * @property lastClickTime State holder for tracking the last click timestamp
 * @property onItemClick Callback to handle successful genre clicks
 * @property genre The genre entity that was clicked
 */
class ComicGenresClickAction(
    private val debounceInterval: Long,
    private val shouldShowAd: Boolean,
    private val activity: Activity,
    private val lastClickTime: MutableLongState,
    private val onItemClick: (GenreEntity) -> Unit,
    private val genre: GenreEntity
) : () -> Unit {
    /**
     * Executes the click action with debounce protection and optional ad display.
     * 
     * The function:
     * 1. Checks if enough time has passed since the last click (debounce)
     * 2. Updates the last click timestamp
     * 3. Either directly handles the click or shows an ad first based on shouldShowAd
     */
    override fun invoke() {
        val now = System.currentTimeMillis()
        // A click arriving within debounceInterval ms of the last accepted one is dropped; e.g.
        // with 500, clicks at 1000 and 1400 keep only the first. The first click always passes
        // because the stored time starts at zero.
        if (now - lastClickTime.longValue < debounceInterval) {
            return
        }
        // The timestamp is recorded before the ad is shown, so taps made while the interstitial is
        // loading are debounced too.
        lastClickTime.longValue = now

        if (!shouldShowAd) {
            onItemClick(genre)
        } else {
            // The genre callback runs only when AdManager invokes the lambda, so the ad finishes
            // before navigation happens.
            AdManager.showInterstitial(activity, { onItemClick(genre) })
        }
    }
}
