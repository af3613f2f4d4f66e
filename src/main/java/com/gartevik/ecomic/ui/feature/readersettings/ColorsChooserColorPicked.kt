/*
 * Builds the handler for a picked color: it hides the dialog first, then passes the color's ARGB
 * value to onSelected only when isPremium is true, and otherwise posts messagePremium through
 * SnackbarManager.
 */
package com.gartevik.ecomic.ui.feature.readersettings

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.gartevik.ecomic.ui.app.SnackbarManager
import com.gartevik.ecomic.ui.components.dialogs.DialogState

// @formatter:off
// <editor-fold desc="lambda Color">
@Stable internal fun ColorsChooserDialogColorPicked(isPremium: Boolean, onSelected: (Int) -> Unit, messagePremium: String, dialogState: DialogState): (Color) -> Unit {
    return { color ->
        ColorsChooserDialogHide(dialogState)
        if (isPremium) onSelected(color.toArgb())
        else SnackbarManager.sendMessage(messagePremium)
    }
}
// </editor-fold>
// @formatter:on
