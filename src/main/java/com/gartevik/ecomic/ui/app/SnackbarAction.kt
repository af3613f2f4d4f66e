/*
 * Button label and its callback for a snackbar, carried by SnackbarEvent.
 */
package com.gartevik.ecomic.ui.app

data class SnackbarAction(
    val name: String,
    val action: () -> Unit
)
