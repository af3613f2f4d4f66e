/*
 * Turns hiding the given dialog state into a no-argument function value.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import com.gartevik.ecomic.ui.components.dialogs.DialogState

class HideDialogAction (
    private val dialogState: DialogState,
) : () -> Unit {
    override fun invoke() {
        dialogState.hide()
    }
}
