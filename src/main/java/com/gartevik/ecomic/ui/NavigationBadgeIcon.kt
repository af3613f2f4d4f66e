/*
 * Draws an icon from a drawable resource id with a fixed content description, as a BoxScope
 * extension so it sits inside a Box.
 */
package com.gartevik.ecomic.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

@Composable
internal fun BoxScope.NavigationBadgeIcon(
    idIcon: Int
) {
    Icon(
        painter = painterResource(id = idIcon),
        contentDescription = "Unknown"
    )
}
