/*
 * Produces a clickable Modifier for a horizontal genre item, whose handler is a
 * HorizontalGenreClick rebuilt on each composition. The shared timestamp is remembered, and the ad
 * decision and current Activity are captured at composition time.
 */
package com.gartevik.ecomic.ui.components

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.network.NetworkMonitorManager

class HorizontalGenreModifier(
    private val disableAd: Boolean,
    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val onItemClick: (GenreEntity) -> Unit,
    private val genre: GenreEntity,
) {
    @Composable
    operator fun Modifier.invoke(): Modifier {
        val lastClickTime = remember { mutableLongStateOf(0L) }
        // Captured as a plain Boolean, so a change reaches the click handler only after
        // recomposition.
        val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected()
        val activity = LocalActivity.current
        return this.clickable(
            enabled = enabled,
            onClick = HorizontalGenreClick(debounceInterval, shouldShowAd, activity, lastClickTime, onItemClick, genre)
        )
    }
}
