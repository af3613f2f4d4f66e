/*
 * Produces a Modifier extension that adds a clickable whose handler comes from
 * ColorsChooserDebounceClick, with every click sharing one remembered timestamp.
 */
package com.gartevik.ecomic.ui.feature.readersettings

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.gartevik.ecomic.network.NetworkMonitorManager

// <editor-fold desc="lambda Color">
@Composable private fun ColorsChooserDebounceModifier(disableAd: Boolean, enabled: Boolean, debounceInterval: Long,
    onSelected: (Int) -> Unit, color: Color) : Modifier.() -> Modifier {
    // Starts at 0, so the first click always clears the debounce check, and remembering it keeps
    // the timestamp across recompositions.
    val lastClickTime = remember { mutableLongStateOf(0L) }
    val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected()
    val activity = LocalActivity.current
    return { clickable(enabled = enabled, onClick = ColorsChooserDebounceClick(shouldShowAd, activity, lastClickTime, debounceInterval,
        onSelected, color)) }
}
// </editor-fold>
