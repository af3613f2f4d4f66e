/*
 * Builds the app's navigation graph on the given controller, starting at the "home" route. Five
 * route-group calls register their destinations into it, and all of them share the same
 * controller, snackbar callback and back handler.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

@Composable
fun EComicNavHost(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    enabled: Boolean,
    onBack: () -> Unit = {},
    onRetry: () -> Unit = {},
    onShowSnackbar: (
        message: String,
        actionLabel: String?
    ) -> Unit
) {
    // Entering and leaving destinations both fade over 200 ms, so a screen switch cross-fades. The
    // start route string must match a route registered by one of the groups below.
    NavHost(
        navController = navController,
        startDestination = "home",
        enterTransition = {
            fadeIn(animationSpec = tween(200))
        },
        exitTransition = {
            fadeOut(animationSpec = tween(200))
        }
    ) {
        // Only this group receives the modifier, the enabled flag and the retry callback. The
        // other groups are given none of these.
        mangaRoutes(
            modifier = modifier,
            navController = navController,
            onShowSnackbar = onShowSnackbar,
            onBack = onBack,
            onRetry = onRetry,
            enabled = enabled
        )
        readerRoutes(
            navController = navController,
            onShowSnackbar = onShowSnackbar,
            onBack = onBack,
        )
        searchRoutes(
            navController = navController,
            onShowSnackbar = onShowSnackbar,
            onBack = onBack
        )
        downloadRoutes(
            navController = navController,
            onShowSnackbar = onShowSnackbar,
            onBack = onBack
        )
        settingsRoutes(
            navController = navController,
            onShowSnackbar = onShowSnackbar,
            onBack = onBack
        )
    }
}
