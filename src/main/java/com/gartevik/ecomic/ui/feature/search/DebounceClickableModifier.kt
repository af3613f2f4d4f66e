/*
 * Builds a clickable modifier that hands each tap to DebounceClick, along with the debounce
 * interval, the current activity, an offline-with-ads flag and a remembered last-click timestamp.
 */
package com.gartevik.ecomic.ui.feature.search

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.network.NetworkMonitorManager

class DebounceClickableModifier(
    private val disableAd: Boolean,
    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val onNavigateBack: () -> Unit,
):@Composable (Modifier.()->Modifier){
    @Composable
    override fun invoke(
        modifier: Modifier
    ): Modifier {
        // Remembered so the last-click timestamp held for DebounceClick survives recomposition; it
        // starts at 0L.
        var lastTimeState = remember { mutableLongStateOf(0L) }
        // True when ads are enabled but the device is offline; re-evaluated on every composition
        val isOfflineWithAds = !disableAd && !NetworkMonitorManager.isNetworkConnected()
        // Read from composition locals; it can be null when no activity hosts this composition.
        val activity = LocalActivity.current
        // When enabled is false, clickable ignores taps, so DebounceClick is never invoked.
        return modifier.clickable(
            enabled = enabled,
            onClick = DebounceClick(
                debounceInterval = debounceInterval,
                isConnected = isOfflineWithAds,
                activity = activity,
                lastTimeState = lastTimeState,
                onNavigateBack = onNavigateBack
                )
        )
    }
}
