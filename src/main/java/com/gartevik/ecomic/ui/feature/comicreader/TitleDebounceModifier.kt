/*
 * Debounced clickable modifier for the title. An accepted click calls the handler directly, or
 * after an interstitial ad is dismissed when ads are allowed and no network connection is
 * reported.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.network.NetworkMonitorManager

class TitleDebounceModifier(
    private val disableAd: Boolean,
    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val onTitleClick: () -> Unit,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val lastClick = remember { mutableLongStateOf(0L) }
        // Computed at composition and captured by the click lambda, so a network change only takes
        // effect after recomposition.
        val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected()
        return modifier.clickable(
            enabled = enabled,
            onClick = {
                val now = System.currentTimeMillis()
                if (now - lastClick.longValue >= debounceInterval) {
                    // Recorded before either branch runs, so the ad path also starts the debounce
                    // window.
                    lastClick.longValue = now
                    if (!shouldShowAd) {
                        onTitleClick()
                    } else {
                        AdManager.showInterstitial(
                            activity = null,
                            onAdDismissed = {
                                onTitleClick()
                            },
                        )
                    }
                }
            }
        )
    }
}
