// Stand-in for the Google Mobile Ads SDK's interstitial ad (see ../MobileAds.kt): load hands a
// plain interstitial to the callback's onAdLoaded; show reports it shown, then dismissed.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.PlainAd

class InterstitialAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) {
        // Can show repeatedly. The SDK shows each ad only once.
        PlainAd.show({ fullScreenContentCallback })
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: InterstitialAdLoadCallback) {
            PlainAd.fill(InterstitialAd(), loadCallback::onAdLoaded)
        }
    }
}

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
