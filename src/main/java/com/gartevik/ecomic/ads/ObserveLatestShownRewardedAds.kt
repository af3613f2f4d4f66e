/*
 * Copies each stored latest rewarded-ad time into AdManager.latestShownAdsDownloadMillis. A null
 * data store does nothing, and errors are only logged.
 */
package com.gartevik.ecomic.ads

import timber.log.Timber

internal suspend fun observeLatestShownRewardedAds() {
    try {
        AdManager.commonDataStore?.observerLatestShownRewardedAds()?.collect { latestShownRewardedAds ->
            // Cache the latest shown rewarded ads time.
            AdManager.latestShownAdsDownloadMillis.set(latestShownRewardedAds)
        }
    } catch (e: Exception) {
        Timber.e(e, "Error observing latest shown rewarded ads")
    }
}
