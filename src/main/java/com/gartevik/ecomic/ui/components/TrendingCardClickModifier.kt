/*
 * Builds a clickable Modifier for a trending card. It keeps the last click time in remembered
 * state and gives each click to TrendingCardDebouncedClick with the card's id, webUrl and
 * comicSource.
 */
package com.gartevik.ecomic.ui.components

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.network.NetworkMonitorManager

class TrendingCardClickModifier(
    private val disableAd: Boolean,
    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val onItemClick: (Long, String, String) -> Unit,
    private val id: Long,
    private val webUrl: String,
    private val comicSource: String,
) {
    @Composable
    fun Modifier.build(): Modifier {
        // Remembered so the debounce window survives recomposition. The starting value of 0 lets
        // the first click through, since the current time minus 0 exceeds any ordinary interval.
        val lastClickTime = remember { mutableLongStateOf(0L) }
        // True only when disableAd is false and no network is connected. It is captured at
        // composition, so the click acts on the value from the last recomposition.
        val isOffline = !disableAd && !NetworkMonitorManager.isNetworkConnected()
        val activity = LocalActivity.current
        val onClick = TrendingCardDebouncedClick(
            debounceInterval = debounceInterval,
            shouldShowAd = isOffline,
            activity = activity,
            lastClickTime = lastClickTime,
            onItemClick = onItemClick,
            id = id,
            webUrl = webUrl,
            comicSource = comicSource,
        )
        return this.clickable(
            enabled = enabled,
            onClick = onClick
        )
    }
}
