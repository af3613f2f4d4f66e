/*
 * Runs a callback and logs any Exception it raises instead of throwing it. Kind 0 only runs the
 * callback. Any other kind first stores the current time in
 * AdManager.latestShownAdsInterstitialMillis, so that time is kept even when the callback throws.
 */
package com.gartevik.ecomic.ads

import timber.log.Timber

// kind 0 runs the cancel callback; any other kind runs the dismiss callback.
class InterstitialCallback(val function: () -> Unit, private val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> try {
                function.invoke()
            } catch (e: Exception) {
                Timber.e(e, "showInterstitial() Error in onCanceled callback")
            }
            else -> try {
                AdManager.latestShownAdsInterstitialMillis.set(System.currentTimeMillis())
                function.invoke()
            } catch (e: Exception) {
                Timber.e(e, "showInterstitial() Error in onAdDismissedFullScreenContent callback")
            }
        }
    }

}
