/*
 * Builds a clickable back-navigation modifier from inside composition. A last-click timestamp is
 * remembered per call site in the composer. The ad decision and the host Activity are read each
 * time this runs. Each run wraps them in a fresh NavigateBackDebounce that shares the remembered
 * timestamp.
 */
package com.gartevik.ecomic.ui.feature.reader

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.network.NetworkMonitorManager

internal class NavigateBackModifier(
    private val disableAd: Boolean,
    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val onNavigateBack: () -> Unit
) : Function3<Modifier, Composer, Int, Modifier> {
    // Runs as a Modifier.composed factory, so the composer is driven by hand
    @OptIn(InternalComposeApi::class)
    override fun invoke(p1: Modifier, p2: Composer, p3: Int): Modifier {
        // startReplaceGroup takes a group key, and every start must be matched by the
        // endReplaceGroup below.
        p2.startReplaceGroup(-1145849091)
        var remembered = p2.rememberedValue()
        // Composer.Empty means nothing is stored yet, so the state is created once, stored, and
        // returned on later recompositions, which keeps the debounce across them.
        if (remembered === Composer.Empty) {
            remembered = mutableLongStateOf(0L)
            p2.updateRememberedValue(remembered)
        }
        val lastClickTime = remembered as MutableLongState
        val isAdDisabled = disableAd || NetworkMonitorManager.isNetworkConnected()
        // The cast throws if LocalActivity supplies no Activity, so this modifier needs an
        // Activity host.
        val activity = p2.consume(LocalActivity) as Activity
        val modifier = p1.clickable(
            enabled = enabled,
            onClick = NavigateBackDebounce(
                lastClickTime = lastClickTime,
                debounceInterval = debounceInterval,
                shouldShowAd = !isAdDisabled,
                activity = activity,
                onNavigateBack = onNavigateBack
            )
        )
        // The group closes on the only exit path, keeping the composer balanced.
        p2.endReplaceGroup()
        return modifier
    }
}
