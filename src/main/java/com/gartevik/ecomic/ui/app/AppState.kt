package com.gartevik.ecomic.ui.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.navOptions
import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.ecomic.ui.feature.reader.ReaderNav
import com.gartevik.ecomic.ui.navigation.TopLevelDestination
import kotlin.enums.EnumEntries
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Holds navigation and connectivity state for the app shell; nothing in it is reset, so one
 * instance should live as long as its navController and scope.
 */
@Stable
class AppState(
    val navController: NavHostController,
    val coroutineScope: CoroutineScope
) {
    val topLevelDestinations: EnumEntries<TopLevelDestination> = TopLevelDestination.entries

    val bottomBarRoutes: List<String> = topLevelDestinations.map { it.route }

    /**
     * A null route counts as top level, so the bar stays visible before the first destination is
     * known.
     */
    val shouldShowBottomBar: Boolean
        @Composable get() {
            val currentDestination: NavDestination? = navController.currentBackStackEntryAsState().value?.destination
            val currentRoute = currentDestination?.route
            return currentRoute == null || bottomBarRoutes.contains(currentRoute)
        }

    /**
     * Starts as false, so the app reads as online until the monitor emits. WhileSubscribed(2)
     * keeps the upstream alive only 2 ms after the last collector leaves.
     */
    val isOffline: StateFlow<Boolean> = NetworkMonitorManager.observerIsNetworkConnected
        .map(Boolean::not)
        .stateIn(
            scope = coroutineScope,
            started = SharingStarted.WhileSubscribed(2),
            initialValue = false
        )

    val shouldShowNoInternetAlert: Boolean
        @Composable get() {
            val isOffline by this.isOffline.collectAsStateWithLifecycle()
            // The current route is only observed while offline
            if (isOffline) {
                val currentDestination: NavDestination? = navController.currentBackStackEntryAsState().value?.destination
                val currentRoute = currentDestination?.route
                // The alert is hidden only on the reader route pattern; every other route,
                // including null, shows it.
                return currentRoute != ReaderNav.INSTANCE.routePattern
            }
            return false
        }

    /**
     * Opens a bottom-bar tab. The back stack is popped to the start destination with the tabs'
     * states saved, so it holds one tab at a time; a tab opened again gets its state back, and
     * choosing the tab on top does not stack a second copy.
     */
    fun navigateToTopLevelDestination(topLevelDestination: TopLevelDestination) {
        val topLevelNavOptions = navOptions {
            popUpTo(navController.graph.findStartDestination().id) {
                saveState = true
            }
            launchSingleTop = true
            restoreState = true
        }
        navController.navigate(topLevelDestination.route, topLevelNavOptions)
    }
}
