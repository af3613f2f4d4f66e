package com.gartevik.ecomic.ui.feature.readersettings

import androidx.compose.runtime.Stable

import com.gartevik.ecomic.ui.components.dialogs.DialogState

// <editor-fold desc="lambda Color">
@Stable internal fun ColorsChooserDialogHide(dialogState: DialogState) { dialogState.hide() }
// </editor-fold>
