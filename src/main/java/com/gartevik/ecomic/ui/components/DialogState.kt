package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

@Stable
class DialogState {
    /**
     * Payload set with show; it is plain, not state, so changing it alone does not trigger
     * recomposition.
     */
    var data: Any? = null
    private val isShownState = mutableStateOf(false)
    val isShown
        get() = isShownState.value
    /**
     * show(false) hides and still replaces data, clearing it unless data is given.
     */
    fun show(isShown: Boolean = true, data: Any? = null) {
        isShownState.value = isShown
        this.data = data
    }
    fun hide() {
        // The guard skips writing state when already hidden; data is left as is.
        if (isShown) isShownState.value = false
    }
}
