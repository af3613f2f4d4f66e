/*
 * Composable wrapper that makes a Modifier clickable for the remove-ads action, remembering the
 * last accepted click time at its call site and supplying the current Activity to an
 * ECTopAppBarRemoveAdsHandler. The handler is rebuilt on every recomposition, but the remembered
 * state carries the debounce time across those rebuilds.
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

class ECTopAppBarRemoveAdsModifier(
    private val disableAd: Boolean,
    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val controller: DialogStateController
) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        // Because this is remembered, the debounce time is not reset when recomposition rebuilds
        // the handler.
        val lastClickTime = remember { mutableLongStateOf(0L) }
        // The handler receives this value as computed in the composition that built it.
        val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected
        // The Activity read here may be null and is forwarded as is.
        val activity = LocalActivity.current
        // Setting enabled to false makes clickable drop all taps, so no handler is invoked.
        return modifier.clickable(
            enabled = enabled,
            onClick = ECTopAppBarRemoveAdsHandler(
                debounceInterval = debounceInterval,
                shouldShowAd = shouldShowAd,
                activity = activity,
                lastClickTime = lastClickTime,
                controller = controller
            )
        )
    }
}
