package com.gartevik.ecomic.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Shows a count badge only when hasShowBadge is true and the count is positive.
 */
internal class NavigationBadgeBox(
    private val hasShowBadge: Boolean,
    private val badgeCount: () -> Int
) {

    @Composable
    operator fun invoke(boxScope: BoxScope) {
        // badgeCount is called again for the text and may return a different value.
        if (badgeCount() > 0 && hasShowBadge) {
            Badge {
                Text(text = "${badgeCount()}")
            }
        }
    }

}
