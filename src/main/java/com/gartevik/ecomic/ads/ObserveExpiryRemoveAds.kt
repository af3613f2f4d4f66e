/*
 * Collects the stored remove-ads expiry, caches it in AdManager and sets the ads-active flow to
 * true once no remove-ads time remains. While time remains, it cancels any earlier timer job. It
 * then launches AdManager.startTimer with the remaining millis and a callback that relaunches this
 * function in AdManager.adManagerScope. Errors from collecting or from starting the timer are
 * logged, not rethrown. A null data store makes it return at once.
 */
package com.gartevik.ecomic.ads

import kotlinx.coroutines.launch
import timber.log.Timber

internal suspend fun observeExpiryRemoveAds() {
    try {
        AdManager.commonDataStore?.observerExpiryRemoveAds()?.collect { timeRemoveAds ->
            AdManager.expiryRemoveAds.set(timeRemoveAds)
            // Check if the user can see ads or not
            val timeRemainingAdsMillis = AdManager.timeRemoveRemainingAds()
            AdManager._isAdsActiveFlow.value = timeRemainingAdsMillis <= 0L

            // Restart the remove-ads timer
            if (timeRemainingAdsMillis > 0L) {
                try {
                    AdManager.timerJob?.cancel()
                    AdManager.timerJob = AdManager.adManagerScope.launch {
                        AdManager.startTimer(timeRemainingAdsMillis) {
                            AdManager.adManagerScope.launch {
                                observeExpiryRemoveAds()
                            }
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Error starting timer")
                }
            }
        }
    } catch (e: Exception) {
        Timber.e(e, "Error observing expiry remove ads")
    }
}
