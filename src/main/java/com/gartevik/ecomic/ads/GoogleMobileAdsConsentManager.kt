package com.gartevik.ecomic.ads

import android.app.Activity
import android.content.Context

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

public class GoogleMobileAdsConsentManager private constructor(context: Context) {
  /**
   * The consent state is created once here, from the context of the first caller.
   */
  val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

  /** Whether the consent gathered so far lets the app request ads. */
  val canRequestAds: Boolean
    get() = consentInformation.canRequestAds()

  public companion object {
    @Volatile
    private var instance: GoogleMobileAdsConsentManager? = null

    // Double-checked locking so only one manager is ever created
    public fun getInstance(activity: Activity): GoogleMobileAdsConsentManager {
      // The volatile read lets later callers skip the lock. The second check inside the lock stops
      // two threads that raced past the first from both creating an instance.
      return instance ?: synchronized(this) {
        // The activity is kept only as a context for the first caller, and later callers'
        // activities are ignored.
        instance ?: GoogleMobileAdsConsentManager(activity).also { instance = it }
      }
    }
  }

  public fun interface OnConsentGatheringCompleteListener {
    public fun consentGatheringComplete(error: FormError?)
  }
}
