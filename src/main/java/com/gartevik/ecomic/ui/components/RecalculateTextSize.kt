package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Hands content a style whose font size fits text on one line of the width available: with
 * autoReduceTextSize the size shrinks by a tenth at a time, down to 8 sp, until the text fits.
 */
@Composable
fun RecalculateTextSize(
    text: String,
    style: TextStyle,
    contentAlignment: Alignment.Horizontal,
    autoReduceTextSize: Boolean,
    content: @Composable (TextStyle) -> Unit
) {
    val textMeasurer = rememberTextMeasurer()
    // Alignment.Start keeps the content at the start. Any other alignment centres it, and both
    // centre it vertically.
    BoxWithConstraints(contentAlignment = if (contentAlignment == Alignment.Start) Alignment.CenterStart else Alignment.Center) {
        var fitted = style
        // An unspecified size has no number to scale, so the style passes through unchanged.
        if (autoReduceTextSize && style.fontSize != TextUnit.Unspecified) {
            // The size is checked before each cut, so it can end just under 8 sp. If 10 sp never
            // fits: 10 → 9 → 8.1 → 7.29, then it stops.
            while (fitted.fontSize.value > 8f &&
                textMeasurer.measure(text, fitted, maxLines = 1).size.width > constraints.maxWidth
            ) {
                fitted = fitted.copy(fontSize = (fitted.fontSize.value * 0.9f).sp)
            }
        }
        // When autoReduceTextSize is off, content gets the style exactly as passed.
        content(fitted)
    }
}
