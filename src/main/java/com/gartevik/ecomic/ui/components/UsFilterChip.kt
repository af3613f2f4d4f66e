/*
 * Wraps the Material 3 FilterChip with preset styling. The label uses the small label text style,
 * the default icons are a bookmark and a close icon at 18 dp, and the shape defaults to the
 * theme's small shape. It also uses the default filter-chip elevation and a transparent 1 dp
 * border.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Passing null for leadingIcon or trailingIcon removes that icon, and the defaults apply only when
 * the argument is omitted. The caller owns the selected state and must flip it in onClick.
 */
@Composable
fun UsFilterChip(
    selected:Boolean,
    onClick: () -> Unit,
    label: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    leadingIcon: @Composable (() -> Unit)? = { Icon(Icons.Default.Bookmark, "leadingIcon", modifier = Modifier.size(18.dp)) },
    trailingIcon: @Composable (() -> Unit)? = { Icon(Icons.Default.Close, "trailingIcon", modifier = Modifier.size(18.dp)) },
    shape: Shape = MaterialTheme.shapes.small
){
    FilterChip(
        modifier = modifier,
        selected = selected,
        onClick = onClick,
        label = {
            ProvideTextStyle(value = MaterialTheme.typography.labelSmall) {
                // Text inside label inherits labelSmall unless it sets its own style.
                label()
            }
        },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        shape = shape,
        elevation = FilterChipDefaults.filterChipElevation(),
        border = BorderStroke(width = 1.dp, color = Color.Transparent)
    )
}
