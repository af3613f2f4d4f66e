/*
 * Keeps a dialog's visibility in Compose snapshot state, so callers of isShown recompose on
 * change. The data payload is a plain, unobserved field.
 */
package com.gartevik.ecomic.ui.components.dialogs

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

@Stable
class DialogState {
    private val isShownState = mutableStateOf(false)
    var data: Any? = null

    fun isShown(): Boolean {
        return isShownState.value
    }

    /**
     * Every call overwrites data, so show() clears an earlier payload, while hide leaves it.
     */
    fun show(visible: Boolean = true, data: Any? = null) {
        isShownState.value = visible
        this.data = data
    }

    fun hide() {
        if (isShown()) {
            isShownState.value = false
        }
    }

}
