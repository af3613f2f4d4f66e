/*
 * Registers a navigation destination at HOME_ROUTE that renders HomeRoute, passing the modifier,
 * content slot and each callback through unchanged.
 */
@file:JvmName("HomeNavigationKt")

package com.gartevik.ecomic.ui.feature.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

/**
 * Constant so that callers navigating here use the same string the destination is registered
 * under.
 */
const val HOME_ROUTE = "home_route"
/**
 * Called inside a navigation graph builder; it adds no handling of its own, so what each callback
 * does is decided by the caller.
 */
fun NavGraphBuilder.homeScreen(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
    onComicClick: (String) -> Unit,
    onGenreClick: (String) -> Unit,
    onSearchClick: () -> Unit,
    onNotificationClick: () -> Unit,
    onSelectGenre: (String) -> Unit,
    onProfileClick: () -> Unit,
    onBackClick: () -> Unit,
    onRetryClick: () -> Unit
) {
    composable(HOME_ROUTE) {
        HomeRoute(
            modifier = modifier,
            content = content,
            onRetryClick = onRetryClick,
            onComicClick = onComicClick,
            onGenreClick = onGenreClick,
            onSearchClick = onSearchClick,
            onNotificationClick = onNotificationClick,
            onSelectGenre = onSelectGenre,
            onProfileClick = onProfileClick,
            onBackClick = onBackClick
        )
    }
}
