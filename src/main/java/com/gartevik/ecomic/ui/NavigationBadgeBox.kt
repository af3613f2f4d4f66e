/*
 * Shows a badge with the count only when hasShowBadge is true and the lambda returns more than
 * zero; zero or negative shows nothing.
 */
package com.gartevik.ecomic.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun BoxScope.NavigationBadgeBox(
    hasShowBadge: Boolean,
    badgeCount: () -> Int
) {
    if (badgeCount() > 0 && hasShowBadge) {
        Badge {
            Text(text = "${badgeCount()}")
        }
    }
}
