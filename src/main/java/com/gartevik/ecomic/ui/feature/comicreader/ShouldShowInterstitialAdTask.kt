/*
 * Asks AdManager to show an interstitial ad through a callback that allows it only while the app
 * is in the foreground and then sets the model's showInterstitialAd flag.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import com.gartevik.ecomic.ads.AdManager
import timber.log.Timber

private class ShouldShowInterstitialAdTask(private val model: ComicReaderScreenViewModel) {
    fun run() {
        AdManager.showInterstitial(lambda@{
            if (isAppInForeground) {
                Timber.d("[ComicReaderScreenViewModel] Interstitial Ad Displayed")
                model._showInterstitialAd.value = true
                return@lambda true
            } else {
                Timber.d("[ComicReaderScreenViewModel] Interstitial Ad not shown due to app is in background.")
                return@lambda false
            }
        })
    }
}
