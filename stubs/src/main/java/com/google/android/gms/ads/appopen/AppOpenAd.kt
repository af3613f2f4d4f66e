// Stand-in for the Google Mobile Ads SDK's app open ad (see ../MobileAds.kt): load hands a plain
// app open ad to the callback's onAdLoaded; show reports it shown, then dismissed.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.PlainAd

class AppOpenAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    fun show(activity: Activity) {
        // Can show repeatedly. The SDK shows each ad only once.
        PlainAd.show({ fullScreenContentCallback })
    }

    abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, loadCallback: AppOpenAdLoadCallback) {
            PlainAd.fill(AppOpenAd(), loadCallback::onAdLoaded)
        }
    }
}
