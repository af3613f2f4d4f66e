/*
 * Builds the bottom chrome of the top-level screens on Material 3 NavigationBar. UsBottomBar
 * stacks an offline strip above the bar, each in its own AnimatedVisibility. For each
 * TopLevelDestination it works out from the current NavDestination whether the tab is selected and
 * badged, then draws a UsNavigationBarItem whose two icons go through BadgeIcon. Navigation itself
 * stays with the caller's navigateToDestination; this code only decides selection and when to call
 * it.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import com.gartevik.ecomic.ui.navigation.TopLevelDestination

/**
 * The app's bottom navigation bar; items go in content, one per destination.
 */
@Composable
fun UsNavigationBar(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    // surfaceContainer is the bar colour for every caller; only the modifier and the items vary.
    NavigationBar(
        modifier = modifier,
        containerColor = MaterialTheme.colorScheme.surfaceContainer,
        content = content
    )
}

/**
 * One bar item: selectedIcon stands in for icon while the item is selected.
 */
@Composable
fun RowScope.UsNavigationBarItem(
    selected: Boolean,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    selectedIcon: @Composable () -> Unit = icon,
    label: @Composable (() -> Unit)? = null,
) {
    // NavigationBarItem takes a single icon, so the choice between the two is made here on each
    // recomposition. Without selectedIcon, both states show icon.
    NavigationBarItem(
        selected = selected,
        onClick = onClick,
        icon = if (selected) selectedIcon else icon,
        modifier = modifier,
        label = label,
    )
}

/**
 * The offline strip and, on the top-level screens, the bar with one tab per destination. The
 * Bookmarks tab carries the count of new chapters as a badge.
 */
@Composable
fun UsBottomBar(
    hasShowNoInternetAlert: Boolean,
    hasShowBottomBar: Boolean,
    topLevelDestinations: List<TopLevelDestination>,
    navigateToDestination: (TopLevelDestination) -> Unit,
    currentDestination: NavDestination?,
    badgeCount: () -> Int,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The strip sits above the bar in the same Column, so while it shows, the bottom area
        // grows by 32 dp. It fades in and out over 150 ms.
        AnimatedVisibility(
            visible = hasShowNoInternetAlert,
            enter = fadeIn(tween(150)),
            exit = fadeOut(tween(150))
        ) {
            // Offline indicator strip
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(32.dp)
                    .background(MaterialTheme.colorScheme.error)
            )
        }
        // The offset lambda returns the full height, so the bar slides in from below and out
        // downwards instead of fading.
        AnimatedVisibility(
            visible = hasShowBottomBar,
            enter = slideInVertically(tween(150)) { it },
            exit = slideOutVertically(tween(150)) { it }
        ) {
            UsNavigationBar {
                topLevelDestinations.forEach { destination ->
                    // A tab is selected when any destination in the current hierarchy has a
                    // route containing this tab's route, so nested screens keep their tab.
                    val selected = currentDestination?.hierarchy?.any {
                        // contains ignores case, so a tab route "search" matches a current route
                        // "Search/detail". When currentDestination is null, the final == true
                        // turns the null into false and no tab is selected.
                        it.route?.contains(destination.route, true) == true
                    } == true
                    // The badge shows only on the Bookmarks tab and only for a count above 0.
                    // badgeCount stays a lambda, so the number is read again inside BadgeIcon
                    // rather than passed as a fixed value.
                    val showBadge = destination == TopLevelDestination.BOOKMARKS && badgeCount() > 0
                    UsNavigationBarItem(
                        selected = selected,
                        // Clicking the already selected destination does nothing
                        onClick = { if (!selected) navigateToDestination(destination) },
                        icon = { BadgeIcon(destination.iconUnselected, showBadge, badgeCount) },
                        selectedIcon = { BadgeIcon(destination.iconSelected, showBadge, badgeCount) },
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
    }
}

@Composable
private fun BadgeIcon(iconRes: Int, showBadge: Boolean, badgeCount: () -> Int) {
    // With showBadge false the badge slot is empty, so every tab keeps the same BadgedBox
    // wrapping. The count is shown as is: 120 appears as "120".
    BadgedBox(badge = { if (showBadge) Badge { Text(text = badgeCount().toString()) } }) {
        // No content description here; the label under the icon names the tab.
        Icon(painter = painterResource(iconRes), contentDescription = null)
    }
}
