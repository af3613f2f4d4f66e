/*
 * Holds a button's label, color and click action as one value.
 */
package com.gartevik.ecomic.presentation.components

import androidx.compose.ui.graphics.Color

data class ButtonBuilder(
    val text: String,
    val color: Color,
    val onClick: () -> Unit,
)
