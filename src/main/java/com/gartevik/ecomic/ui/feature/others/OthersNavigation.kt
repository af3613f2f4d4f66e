package com.gartevik.ecomic.ui.feature.others

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry

/**
 * 生成 Others 页面的路由 Lambda
 */
fun othersRouteLambda(
    // === 通用入参 ===
    modifier: Modifier,

    // === 状态 ===
    isUsedCustomDNS: Boolean,

    // === 回调 ===
    onSignOutClick: () -> Unit,
    onSyncDataClick: () -> Unit,
    onCleanDataClick: () -> Unit,
    onDeleteAccountClick: () -> Unit,
    onToggleUsedCustomDNSClick: () -> Unit,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    OthersRoute(
        modifier = modifier,
        isUsedCustomDNS = isUsedCustomDNS,
        onSignOutClick = onSignOutClick,
        onSyncDataClick = onSyncDataClick,
        onCleanDataClick = onCleanDataClick,
        onDeleteAccountClick = onDeleteAccountClick,
        onToggleUsedCustomDNSClick = onToggleUsedCustomDNSClick,
    )
}
