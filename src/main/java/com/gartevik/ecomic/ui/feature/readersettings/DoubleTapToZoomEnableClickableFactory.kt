/*
 * Builds the click modifier for the double-tap-to-zoom toggle by driving the Composer directly
 * instead of going through a composable function. invoke opens a replace group, remembers a long
 * state holding the time of the last accepted click, then reads the network check and the current
 * activity. It attaches a clickable whose handler drops clicks that arrive within debounceInterval
 * of the last accepted one. Otherwise it passes the negation of isEnabled to the callback, either
 * at once or through the interstitial's adAction. The remembered slot only lines up across
 * recompositions if it stays between the paired group calls.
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
 * All inputs are fixed at construction. isEnabled is the current setting, so each accepted click
 * requests its opposite, and debounceInterval is in milliseconds because it is compared with
 * differences of System.currentTimeMillis.
 */
class DoubleTapToZoomEnableClickableFactory(
    private val disableAd: Boolean,
    private val enabled: Boolean,
    private val debounceInterval : Long,
    private val onEnableDoubleTapToZoomClick: (Boolean)->Unit,
    private val isEnabled: Boolean
) : Function3<Modifier, Composer, Int, Modifier> {

    @OptIn(InternalComposeApi::class)
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int
    ): Modifier {
        // A fixed key lets each recomposition find the same remembered slot inside this group.
        composer.startReplaceGroup(-1145849091)
        // Time of the last accepted click, kept across recompositions
        var remembered = composer.rememberedValue()
        // Composer.Empty marks the first composition. Starting at 0 means the first click's gap
        // equals the full epoch time, so it passes any realistic interval.
        if (remembered === Composer.Empty) {
            remembered = mutableLongStateOf(0L)
            composer.updateRememberedValue(remembered)
        }
        val lastClickedAt = remembered as MutableLongState
        val isIsNetworkConnected = !disableAd && !NetworkMonitorManager.isNetworkConnected()
        // The activity is read during composition and captured for the ad call, since the click
        // handler runs outside composition.
        val activity = composer.consume(LocalActivity)
        val clickableModifier = modifier.clickable (
            enabled = enabled,
            onClick = {
                val now = System.currentTimeMillis()
                if (now - lastClickedAt.longValue >= debounceInterval) {
                    // The timestamp is stored before any callback or ad. With an interval of 500,
                    // after an accept at 1000, a tap at 1300 is dropped and a tap at 1500 is
                    // accepted.
                    lastClickedAt.longValue = now
                    if (!isIsNetworkConnected) {
                        onEnableDoubleTapToZoomClick(!isEnabled)  // 바로 호출
                    } else {
                        // On this branch the toggle only reaches the callback through adAction.
                        AdManager.showInterstitial(
                            activity,
                            adAction = {
                                onEnableDoubleTapToZoomClick(!isEnabled)
                            },
                        )
                    }
                }
            }
        )
        // This must pair with startReplaceGroup, or the composer's group structure is left
        // unbalanced.
        composer.endReplaceGroup()
        return clickableModifier
    }
}
