package com.gartevik.ecomic.ui.feature.readersettings

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

// <editor-fold desc="lambda Color">
@Stable internal fun ColorsChooserDebounceSelect(onSelected: (Int) -> Unit, color: Color) : () -> Unit { return { onSelected(color.toArgb()) } }

// </editor-fold>
