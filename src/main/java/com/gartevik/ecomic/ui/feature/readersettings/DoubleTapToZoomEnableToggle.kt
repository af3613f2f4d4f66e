/*
 * Returns a click handler that sends the opposite of isEnabled as captured at creation, so true
 * sends false.
 */
package com.gartevik.ecomic.ui.feature.readersettings

import androidx.compose.runtime.Stable

// <editor-fold desc="lambda Double Features">
@Stable private fun DoubleTapToZoomEnableToggle(isEnabled: Boolean, onEnableDoubleTapToZoomClick: (Boolean) -> Unit) : () -> Unit {
    return { onEnableDoubleTapToZoomClick(!isEnabled) }
}
// </editor-fold>
