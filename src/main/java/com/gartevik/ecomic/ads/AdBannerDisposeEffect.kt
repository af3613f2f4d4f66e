package com.gartevik.ecomic.ads

import androidx.compose.runtime.DisposableEffectResult
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * Disposable effect result dùng cho việc dispose
 * @property adView adView chúng ta muốn destroy
 */
class AdBannerDisposeEffect(
    val adView: AdManagerAdView
) : DisposableEffectResult {
    /**
     * Destroys the ad view when it leaves composition; it should not be used afterwards.
     */
    override fun dispose() {
        adView.destroy()
    }
}
