package com.gartevik.ecomic.ads

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * LifecyclePauseOrDisposeEffectResult dùng để pause adView khi ở pause hoặc dispose
 * @property adView adView chúng ta muốn pause
 */
class AdBannerPauseEffect(
    scope: LifecycleResumePauseEffectScope,
    val adView: AdManagerAdView
) : LifecyclePauseOrDisposeEffectResult  {
    /**
     * Runs both when the lifecycle leaves the resumed state and when the effect leaves
     * composition, so the ad view is paused in either case.
     */
    override fun runPauseOrOnDisposeEffect() {
        adView.pause()
    }
}
