// Stand-in for the Google Mobile Ads SDK's Ad Manager banner and request (see ../MobileAds.kt):
// the view stays empty, and loadAd ends in the listener's onAdFailedToLoad (no fill).
package com.google.android.gms.ads.admanager

import android.content.Context
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.NoFill

class AdManagerAdRequest private constructor() : AdRequest() {
    class Builder {
        fun build() = AdManagerAdRequest()
    }
}

class AdManagerAdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""
    var adListener: AdListener? = null
    private var adSize: AdSize? = null
    private var destroyed = false

    fun setAdSize(adSize: AdSize) {
        this.adSize = adSize
    }

    fun loadAd(request: AdManagerAdRequest) {
        if (destroyed) return
        NoFill.report { error -> if (!destroyed) adListener?.onAdFailedToLoad(error) }
    }

    fun pause() {}

    fun resume() {}

    fun destroy() {
        destroyed = true
        adListener = null
    }
}
