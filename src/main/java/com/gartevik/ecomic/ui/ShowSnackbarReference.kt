/*
 * Adapts SnackbarHostState.showSnackbar to a suspend function of the message alone. Each call
 * suspends until the snackbar is dismissed.
 */
package com.gartevik.ecomic.ui

import androidx.compose.material3.SnackbarHostState

private class ShowSnackbarReference(
   private val receiver: SnackbarHostState,
) : suspend (String) -> Unit {

    override suspend fun invoke(snackbarMessage: String) {
        receiver.showSnackbar(snackbarMessage)
    }
}
