/*
 * Handles what happens after an interstitial is shown. When the ad is dismissed or fails to show,
 * it clears AdmobCore's showing flag and stored ad, starts loading the next interstitial, and then
 * notifies the caller. onCanceled runs after both outcomes, following onDismissed or onFailed, so
 * callers can put shared cleanup there.
 */
package com.gartevik.ecomic.ads

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import timber.log.Timber

class AdmobCoreShowInterstitialCallback(
    private val activity: Activity,
    private val onDismissed: () -> Unit,
    private val onCanceled: () -> Unit,
    private val onFailed: (String) -> Unit,
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Timber.d("Ad was dismissed.")

        AdmobCore.isInterstitialAdShowing = false
        AdmobCore.interstitialAd = null
        // The reload is requested before the caller callbacks run, so the next ad is already
        // loading when callers react.
        with(AdmobCore) { activity.loadInterstitialAd() }
        onDismissed()
        onCanceled()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // Called when fullscreen content failed to show.
        Timber.e("Ad failed to show.")
        AdmobCore.isInterstitialAdShowing = false
        AdmobCore.interstitialAd = null
        with(AdmobCore) { activity.loadInterstitialAd() }
        onFailed(adError.message)
        onCanceled()
    }

    override fun onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        Timber.d("Ad showed fullscreen content.")
    }
}
