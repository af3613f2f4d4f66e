/*
 * Once the ads SDK finishes initializing, this asks AdmobCore to load an interstitial ad and then
 * an app-open ad for the held activity.
 */
package com.gartevik.ecomic.ads

import android.app.Activity
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class AdmobCoreInitializationListener(private val activity: Activity) : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        with(AdmobCore) {
            activity.loadInterstitialAd()
            activity.loadAppOpenAd()
        }
    }

}
