// Stand-in for the Google Mobile Ads SDK's Ad Manager banner and request (see ../MobileAds.kt):
// loadAd fills the view, on the main thread, with a plain placeholder of the ad size (a grey box,
// no real ad) and reports the listener's onAdLoaded.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.PlainAd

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
        PlainAd.fill(this) { view -> if (!destroyed) view.showPlaceholder() }
    }

    private fun showPlaceholder() {
        val density = resources.displayMetrics.density
        // A missing size falls back to BANNER here. The SDK requires the size and unit ID before
        // loadAd.
        val size = adSize ?: AdSize.BANNER
        removeAllViews()
        addView(
            View(context).apply { setBackgroundColor(Color.LTGRAY) },
            LayoutParams((size.width * density).toInt(), (size.height * density).toInt(), Gravity.CENTER),
        )
        adListener?.onAdLoaded()
    }

    fun pause() {}

    fun resume() {}

    fun destroy() {
        destroyed = true
        adListener = null
        removeAllViews()
    }
}
