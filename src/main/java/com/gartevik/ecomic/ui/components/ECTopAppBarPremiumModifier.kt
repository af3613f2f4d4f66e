/*
 * Composable factory that adds a debounced premium click to a Modifier: it remembers a last-click
 * time per call site, reads the current Activity, and installs a new ECTopAppBarPremiumHandler as
 * onClick. Each recomposition rebuilds the handler, while the remembered state keeps the debounce
 * history.
 */
package com.gartevik.ecomic.ui.components

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.ecomic.ui.app.DialogStateController

class ECTopAppBarPremiumModifier(
    private val disableAd: Boolean,
    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val controller: DialogStateController
) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        // remember ties this state to the call site's position in the composition, so it survives
        // recompositions that recreate the handler.
        val lastClickTime = remember { mutableLongStateOf(0L) }
        // The value is captured by value, so the handler uses whatever was computed in the
        // composition that created it.
        val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected
        // LocalActivity.current can be null, and the value is passed to the handler unchanged.
        val activity = LocalActivity.current
        // When enabled is false, clickable ignores taps and the handler never runs.
        return modifier.clickable(
            enabled = enabled,
            onClick = ECTopAppBarPremiumHandler(
                debounceInterval = debounceInterval,
                shouldShowAd = shouldShowAd,
                activity = activity,
                lastClickTime = lastClickTime,
                controller = controller
            )
        )
    }
}
