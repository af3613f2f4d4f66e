/*
 * Makes a clickable Modifier for a card that drops taps arriving within debounceInterval of the
 * last accepted one, then calls onItemClick with the stored id, webUrl and comicSource. It runs as
 * a function of the Modifier, Composer and changed flags, keeping the last-click time in the
 * composer's remembered slot so it survives recomposition. When disableAd is false and
 * NetworkMonitorManager reports no connection, the tap shows an AdManager interstitial first and
 * forwards the click only after the ad is dismissed.
 */
package com.gartevik.ecomic.ui.components

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.network.NetworkMonitorManager

class NovelCardDebounceModifier(
    private val disableAd: Boolean,
    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val onItemClick: (Long, String, String) -> Unit,
    private val id: Long,
    private val webUrl: String,
    private val comicSource: String
) : (Modifier, Composer, Int) -> Modifier {
    @OptIn(InternalComposeApi::class)
    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceGroup(-1145849091)
        // Remembered timestamp of the last accepted click
        var remembered = composer.rememberedValue()
        // On first composition the slot is empty, so the time starts at 0 and the first tap always
        // passes.
        if (remembered === Composer.Empty) {
            remembered = mutableLongStateOf(0L)
            composer.updateRememberedValue(remembered)
        }
        val lastClickTime = remembered as MutableLongState
        val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected()
        val activity = composer.consume(LocalActivity) as Activity
        val result = modifier.clickable(enabled = enabled) {
            val currentTime = System.currentTimeMillis()
            // With a 1000 ms interval and a last accepted click at 5000, a tap at 5600 is dropped
            // and one at 6000 is accepted.
            if (currentTime - lastClickTime.longValue >= debounceInterval) {
                lastClickTime.longValue = currentTime
                if (!shouldShowAd) {
                    onItemClick(id, webUrl, comicSource)
                } else {
                    AdManager.showInterstitial(
                        activity = activity,
                        onAdDismissed = {
                            onItemClick(id, webUrl, comicSource)
                        }
                    )
                }
            }
        }
        composer.endReplaceGroup()
        return result
    }
}
