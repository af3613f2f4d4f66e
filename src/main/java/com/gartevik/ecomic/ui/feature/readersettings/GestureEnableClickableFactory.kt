/*
 * Produces the click modifier for the navigation-gesture toggle, calling the Composer by hand in
 * the same way as the double-tap factory. A remembered long state keeps the last accepted click
 * time across recompositions, inside a replace group. Each click is measured against
 * debounceInterval, and if enough time has passed the callback gets the opposite of isEnabled. It
 * is delivered directly or from AdManager's adAction, depending on the network check made during
 * composition.
 */
package com.gartevik.ecomic.ui.feature.readersettings

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.network.NetworkMonitorManager
import kotlin.jvm.functions.Function3

/**
 * Values are captured once. The callback receives !isEnabled, and debounceInterval is a
 * millisecond gap.
 */
class GestureEnableClickableFactory(
    private val disableAd: Boolean,
    private val enabled: Boolean,
    private val debounceInterval : Long,
    private val onEnableNavGestureClick: (Boolean)->Unit,
    private val isEnabled: Boolean
) : Function3<Modifier, Composer, Int, Modifier> {
    @OptIn(InternalComposeApi::class)
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int
    ): Modifier {
        // This reuses the same group key as the double-tap factory, and the key must stay constant
        // for the remembered value to be found again.
        composer.startReplaceGroup(-1145849091)
        // Time of the last accepted click, kept across recompositions
        var remembered = composer.rememberedValue()
        // This branch runs only when no value is remembered yet. The initial 0 lets the very first
        // click through.
        if (remembered === Composer.Empty) {
            remembered = mutableLongStateOf(0L)
            composer.updateRememberedValue(remembered)
        }
        val lastClickedAt = remembered as MutableLongState
        val isIsNetworkConnected = !disableAd && !NetworkMonitorManager.isNetworkConnected()
        // LocalActivity is consumed here because the later click lambda has no composition
        // context.
        val activity = composer.consume(LocalActivity)

        val clickableModifier = modifier.clickable(
            enabled = enabled,
            onClick = {
                val now = System.currentTimeMillis()
                if (now - lastClickedAt.longValue >= debounceInterval) {
                    // Updating before the callback or ad means repeat taps inside the interval are
                    // ignored, for example with interval 300, taps at 2000 and 2200 yield one
                    // toggle.
                    lastClickedAt.longValue = now
                    if (!isIsNetworkConnected) {
                        onEnableNavGestureClick(!isEnabled)  // 바로 호출
                    } else {
                        AdManager.showInterstitial(
                            activity,
                            adAction = {
                                onEnableNavGestureClick(!isEnabled)
                            },
                        )
                    }
                }
            }
        )
        // This closes the group opened above and must stay paired with it.
        composer.endReplaceGroup()
        return clickableModifier
    }
}
