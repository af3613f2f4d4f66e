/*
 * Draws a fixed-height, rounded, centred text label as a tappable button whose clicks go through
 * the shared debounceClickable modifier.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.common.extensions.debounceClickable
import com.gartevik.ecomic.ui.theme.BUTTON_HEIGHT_MEDIUM
import com.gartevik.ecomic.ui.theme.blackColor

/**
 * Clicks reach the callback only when enabled is true, and enabled defaults to false, so callers
 * must pass true for the button to respond.
 */
@Composable
fun USTextButton(
    modifier: Modifier = Modifier,
    text: String = "",
    color: Color = blackColor,
    weight: FontWeight = FontWeight.Bold,
    style: TextStyle = MaterialTheme.typography.titleMedium,
    enabled: Boolean = false,
    debounceClickable: () -> Unit,
) {
    // The clip comes before the click modifier, so anything that modifier draws stays inside the
    // 10 dp rounded corners; width comes only from the caller's modifier.
    Row(
        modifier = modifier
            .height(BUTTON_HEIGHT_MEDIUM)
            .clip(RoundedCornerShape(10.dp))
            .debounceClickable(
                enabled = enabled,
                onClick = { debounceClickable() }
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 10 dp horizontal padding keeps the label clear of the rounded edges.
        Text(
            text = text,
            modifier = Modifier
                .padding(horizontal = 10.dp),
            color = color,
            fontWeight = weight,
            style = style
        )
    }
}
