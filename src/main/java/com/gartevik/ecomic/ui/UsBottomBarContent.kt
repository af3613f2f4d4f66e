/*
 * Draws a bottom navigation bar with one item per top-level destination. An item is selected when
 * the current destination or any of its parents has a route containing that destination's route.
 * Only the bookmarks item gets a badge flag, and the badge count is passed on as a lambda.
 */
package com.gartevik.ecomic.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import com.gartevik.ecomic.ui.components.UsNavigationBar
import com.gartevik.ecomic.ui.components.UsNavigationBarItem
import com.gartevik.ecomic.ui.navigation.TopLevelDestination

/**
 * badgeCount is passed through without being called here, so the count is read only inside
 * NavigationIconWithBadge.
 */
@Composable
internal fun AnimatedVisibilityScope.UsBottomBarContent(
    destinations: List<TopLevelDestination>,
    currentDestination: NavDestination?,
    onNavigateToDestination: (TopLevelDestination) -> Unit,
    badgeCount: () -> Int,
) {
    UsNavigationBar(modifier = Modifier) {
        destinations.forEach { destination ->
            val hasShowBadge = destination == TopLevelDestination.BOOKMARKS
            // The match ignores case and is a substring check, so a current route "Bookmarks/42"
            // selects the item whose route is "bookmarks"; a null destination or null routes give
            // false.
            val selected = currentDestination?.hierarchy?.any {
                it.route?.contains(destination.route, true) == true
            } == true
            // Clicking the already selected destination does nothing
            val onClick =
                remember(selected, onNavigateToDestination, destination) {
                    {
                        if (!selected) onNavigateToDestination(destination)
                    }
                }
            // Both icon slots get the same badge arguments and differ only in which icon resource
            // they show.
            UsNavigationBarItem(
                selected = selected,
                onClick = onClick,
                icon = { NavigationIconWithBadge(destination.iconUnselected, badgeCount, hasShowBadge) },
                modifier = Modifier,
                selectedIcon = { NavigationIconWithBadge(destination.iconSelected, badgeCount, hasShowBadge) },
                label = {
                    Text(
                        text = stringResource(destination.title),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            )
        }
    }
}
