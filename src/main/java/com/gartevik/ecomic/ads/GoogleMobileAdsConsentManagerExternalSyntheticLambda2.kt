/*
 * Passes a consent form dismissal on to an OnConsentGatheringCompleteListener, handing over the
 * possibly null FormError unchanged.
 */
package com.gartevik.ecomic.ads

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

public class GoogleMobileAdsConsentManagerExternalSyntheticLambda2(
  public val listener: GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener
) : ConsentForm.OnConsentFormDismissedListener {
  public override fun onConsentFormDismissed(formError: FormError?) {
    this.listener.consentGatheringComplete(formError)
  }
}
