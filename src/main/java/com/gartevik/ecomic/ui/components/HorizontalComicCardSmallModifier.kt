/*
 * Attaches a debounced click handler to a Modifier for a small horizontal comic card. Each
 * composition builds a new HorizontalComicCardSmallClick, while the remembered timestamp persists
 * across recompositions so the debounce window holds.
 */
package com.gartevik.ecomic.ui.components

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.network.NetworkMonitorManager

class HorizontalComicCardSmallModifier(
    private val disableAd: Boolean,
    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val onItemClick: (Long, String, String) -> Unit,
    private val id: Long,
    private val webUrl: String,
    private val comicSource: String,
) {
    @Composable
    operator fun Modifier.invoke(): Modifier {
        // Unkeyed remember keeps one state per call site; a fresh state on each recomposition
        // would reset the debounce window.
        val lastClickTime = remember { mutableLongStateOf(0L) }
        val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected()
        val activity = LocalActivity.current
        return this.clickable(
            enabled = enabled,
            onClick = HorizontalComicCardSmallClick(debounceInterval, shouldShowAd, activity, lastClickTime, onItemClick, id, webUrl, comicSource)
        )
    }
}
