/*
 * Builds a clickable Modifier whose handler is an ItemSelectDebounceClick, wiring in a remembered
 * last-click timestamp, the current Activity and the ad decision made during composition.
 */
package com.gartevik.ecomic.ui.feature.search

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.network.NetworkMonitorManager

class ItemSelectDebounceClickable(
    private val disableAd: Boolean,
    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val onItemClick: () -> Unit
) {
    @Composable
    operator fun invoke(modifier: Modifier) : Modifier {
        // Remembered so the timestamp survives recomposition even though a new click object is
        // built each time; starting at 0 lets the first tap pass.
        val lastClickTime = remember { mutableLongStateOf(0L) }
        // True only when disableAd is false and the monitor reports no connection, evaluated again
        // at each composition.
        val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected()
        val activity = LocalActivity.current
        return modifier.clickable(
            enabled = enabled,
            onClick = ItemSelectDebounceClick(
                debounceInterval = debounceInterval,
                shouldShowAd = shouldShowAd,
                activity = activity,
                lastClickTime = lastClickTime,
                onItemClick = onItemClick
            )
        )
    }
}
