/*
 * Shows each event from SnackbarManager.events in the given host while this composable is in
 * composition, and runs the event's action when its label is tapped.
 */
package com.gartevik.ecomic.ui.app

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
fun SnackbarEffect(snackbarHostState: SnackbarHostState) {
    LaunchedEffect(Unit) {
        SnackbarManager.events.collect { event ->
            snackbarHostState.currentSnackbarData?.dismiss()
            val snackbarResult =
                snackbarHostState.showSnackbar(
                    message = event.message,
                    actionLabel = event.action?.name,
                    duration = event.duration,
                )
            if (snackbarResult == SnackbarResult.ActionPerformed) {
                event.action?.action?.invoke()
            }
        }
    }
}
