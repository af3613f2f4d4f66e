/*
 * Handles an earned reward by saving a new remove-ads expiry, unless a remove-ads period is still
 * running, and then setting the shared rewarded flag. The expiry is written on Dispatchers.IO in
 * AdManager.adManagerScope, so invoke returns and sets the flag without waiting for the save.
 * Exceptions are logged rather than thrown.
 */
package com.gartevik.ecomic.ads

import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class UserEarnedRewardListener(private val rewarded: Ref.BooleanRef, function: () -> Unit) :
    (Int, String) -> Unit {
    override fun invoke(amount: Int, type: String) {
        try {
            try {
                var isAddTime = true
                // If this check throws, isAddTime stays true and a new expiry is still saved.
                try {
                    if (AdManager.timeRemoveRemainingAds() > 0L) {
                        isAddTime = false
                    }
                } catch (e: Exception) {
                    Timber.e(e, "Error checking expired remove ads")
                }
                // A running period is not extended; its stored expiry is left unchanged.
                if (isAddTime) {
                    val scope = AdManager.adManagerScope
                    scope.launch(Dispatchers.IO) {
                        try {
                            val currentTimeMillis = System.currentTimeMillis()
                            // Remote config gives seconds, so 3600 becomes 3600000 millis added to
                            // the current time; a read failure falls back to the default.
                            val timeAddMillis = try {
                                ECRemoteConfig.getLong(
                                    "ad_remove_seconds",
                                    AdManager.DEFAULT_AD_REMOVE_SECONDS
                                ) * 1000
                            } catch (e: Exception) {
                                Timber.e(e, "Error getting ad remove millis")
                                AdManager.DEFAULT_AD_REMOVE_SECONDS * 1000
                            }
                            AdManager.commonDataStore?.saveExpiryRemoveAds(currentTimeMillis + timeAddMillis)
                        } catch (e: Exception) {
                            Timber.e(e, "Error saving expiry remove ads")
                        }
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "Error in saveExpiryRemoveAds")
            }
            // Set even when the save was skipped or fails later.
            rewarded.element = true
        } catch (e: Exception) {
            Timber.e(e, "Error in onUserEarnedRewardListener callback")
        }
    }
}
