/*
 * One snackbar request; the defaults give a short snackbar with no button.
 */
package com.gartevik.ecomic.ui.app

import androidx.compose.material3.SnackbarDuration

data class SnackbarEvent(
    val message: String,
    val duration: SnackbarDuration = SnackbarDuration.Short,
    val action: SnackbarAction? = null
)
