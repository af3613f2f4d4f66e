/*
 * Holds a label, a colour and a click action for one button.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.ui.graphics.Color

data class ButtonBuilder(
    val text: String,
    val color: Color,
    val onClick: () -> Unit
)
