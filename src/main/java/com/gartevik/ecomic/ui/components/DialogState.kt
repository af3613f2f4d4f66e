package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.Composable

/**
 * The dialog state has one class, in ui.components.dialogs; this name keeps the callers that
 * import it from ui.components.
 */
typealias DialogState = com.gartevik.ecomic.ui.components.dialogs.DialogState

@Composable
fun rememberDialogState(): DialogState = com.gartevik.ecomic.ui.components.dialogs.rememberDialogState()
