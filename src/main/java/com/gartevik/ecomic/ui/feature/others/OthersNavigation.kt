package com.gartevik.ecomic.ui.feature.others

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry

/**
 * Content of the Others route: the screen with its links to reader settings, history, downloads,
 * purchases and login.
 */
fun othersRouteLambda(
    // === 通用入参 ===
    modifier: Modifier,

    // === 状态 ===
    isOffline: Boolean,

    // === 回调 ===
    onNavigateToReaderSettings: () -> Unit,
    onNavigateToHistory: () -> Unit,
    onNavigateToDownloaded: () -> Unit,
    onNavigateToPurchases: () -> Unit,
    onNavigateToLogin: () -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    OthersRoute(
        modifier = modifier,
        isOffline = isOffline,
        onNavigateToReaderSettings = onNavigateToReaderSettings,
        onNavigateToHistory = onNavigateToHistory,
        onNavigateToDownloaded = onNavigateToDownloaded,
        onNavigateToPurchases = onNavigateToPurchases,
        onNavigateToLogin = onNavigateToLogin,
    )
}
