/*
 * Builds a debounced clickable modifier that navigates back. When ads are allowed and the network
 * monitor reports no connection, it shows an interstitial ad first and navigates once the ad is
 * dismissed.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.network.NetworkMonitorManager

class NavigateBackDebounceModifier(
    private val disableAd: Boolean,
    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val onNavigateBack: () -> Unit,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val lastClick = remember { mutableLongStateOf(0L) }
        // Read at composition time, so clicks use the network state from the latest recomposition.
        val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected()
        return modifier.clickable(
            enabled = enabled,
            onClick = {
                val now = System.currentTimeMillis()
                if (now - lastClick.longValue >= debounceInterval) {
                    // Starting from 0, the first click always passes. With a 500 ms interval, a
                    // click 300 ms after the last accepted one is ignored.
                    lastClick.longValue = now
                    if (!shouldShowAd) {
                        onNavigateBack()
                    } else {
                        AdManager.showInterstitial(
                            activity = null,
                            onAdDismissed = { onNavigateBack() },
                        )
                    }
                }
            }
        )
    }
}
