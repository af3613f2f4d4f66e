/*
 * Makes the system UI visible again when the owning effect is disposed. A null controller makes
 * dispose do nothing.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.runtime.DisposableEffectResult

import com.gartevik.ecomic.ui.utils.SystemUiController

internal class SystemUiVisibleDisposable(
    private val systemUiController: SystemUiController?,
) : DisposableEffectResult {
    override fun dispose() {
        systemUiController?.setSystemUiVisible(true)
    }
}
