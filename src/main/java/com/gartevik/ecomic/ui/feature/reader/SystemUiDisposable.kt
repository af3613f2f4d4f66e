/*
 * Cleanup result for a DisposableEffect: when Compose disposes the effect, it shows the given
 * insets again. A null controller makes it do nothing.
 */
package com.gartevik.ecomic.ui.feature.reader

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsControllerCompat

internal class SystemUiDisposable(
    private val windowInsetsController: WindowInsetsControllerCompat?
) : DisposableEffectResult {
    override fun dispose() {
        // Restore the hidden system UI insets
        windowInsetsController?.show(519)
    }
}
