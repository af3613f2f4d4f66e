package com.gartevik.ecomic.ads

import timber.log.Timber

// kind 0 runs an interstitial callback, 1 a rewarded dialog callback with false,
// 2 forwards to another AdFailedCallback, otherwise a plain (String) handler.
@Suppress("UNCHECKED_CAST")
class AdFailedCallback(val function: Function<*>, private val kind: Int) : (String) -> Unit {
    /**
     * Kinds 2 and else run without a try, so their exceptions reach the caller.
     */
    override fun invoke(error: String) {
        when (kind) {
            0 -> try {
                (function as () -> Any?).invoke()
            } catch (e: Exception) {
                Timber.e(e, "showInterstitial() Error in onAdFailedToShowFullScreenContent callback")
            }
            // The (Boolean) callback always receives false here, signalling the ad did not show.
            1 -> try {
                (function as (Boolean) -> Any?).invoke(false)
            } catch (e: Exception) {
                Timber.e(e, "Error in onAdFailedToShowFullScreenContent callback")
            }
            // Forwards the error text unchanged to the nested callback.
            2 -> (function as AdFailedCallback).invoke(error)
            else -> (function as (String) -> Any?).invoke(error)
        }
    }

}
