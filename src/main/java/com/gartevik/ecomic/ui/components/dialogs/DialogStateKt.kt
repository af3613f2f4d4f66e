/*
 * Creates DialogState instances that start hidden. rememberDialogState keeps one across
 * recompositions.
 */
package com.gartevik.ecomic.ui.components.dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember

private val LocalDialogState = compositionLocalOf { DialogState().apply { show(false) } }

@Composable
fun rememberDialogState(): DialogState {
    return remember { DialogState().apply { show(false) } }
}
