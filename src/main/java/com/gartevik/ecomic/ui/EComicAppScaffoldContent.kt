/*
 * Renders the screen area inside the scaffold: a top app bar, the navigation host and the bottom
 * bar, all stacked in one Box. State flows in as parameters. The current back stack route decides
 * whether the top bar shows a menu and whether the bottom bar shows. The offline alert flag
 * decides how much bottom padding the navigation host gets.
 */
package com.gartevik.ecomic.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.currentBackStackEntryAsState
import com.gartevik.ecomic.model.remote.UserDto
import com.gartevik.ecomic.ui.components.DialogState
import com.gartevik.ecomic.ui.components.DashboardTopAppBar
import com.gartevik.ecomic.ui.feature.login.navigateToLogin
import com.gartevik.ecomic.ui.app.AppState
import com.gartevik.ecomic.ui.navigation.ECNavHost
import com.gartevik.ecomic.ui.navigation.TopLevelDestination

/**
 * Lays out the top bar, navigation host and bottom bar for one screen, inside the scaffold's
 * paddingValues.
 */
@Composable
internal fun EComicAppContent(
    paddingValues: PaddingValues,
    appState: AppState,
    dialogRemoveAdsInfoState: DialogState,
    activeAds: Boolean,
    dialogPrivacyPolicyState: DialogState,
    scaffoldSnackbarHostState: SnackbarHostState,
    dialogConfirmRemoveAdsState: DialogState,
    notifications: Int,
    isOfflineState: Boolean,
    currentUser: UserDto?
) {
        // Padding is applied before fillMaxSize, so the box fills only the space left after the
        // scaffold's insets.
        Box(
            modifier = Modifier.padding(paddingValues)
                .then(other = Modifier.fillMaxSize()),
            propagateMinConstraints = false
        ) {
            val isOfflineValue = isOfflineState
            // Without a full name, the part of the e-mail before "@" is shown
            val userName = currentUser?.let {
                if (!it.fullName.isNullOrEmpty()) it.fullName
                else it.email.substringBefore("@")
            }
            val userAvatar = currentUser?.avatar
            // hasMenu is true only when the current route equals the HOME or NOVELS route; a
            // missing back stack entry gives null, which matches neither. The avatar tap opens
            // login and the star tap shows the remove-ads info dialog.
            DashboardTopAppBar(
                modifier = Modifier,
                isPremium = activeAds,
                userName = userName,
                userAvatar = userAvatar,
                isOffline = isOfflineValue,
                hasMenu = listOf(TopLevelDestination.HOME.route, TopLevelDestination.NOVELS.route)
                    .contains(appState.navController.currentBackStackEntryAsState().value?.destination?.route),
                onAvatarClick = appState.navController::navigateToLogin,
                onStarClick = dialogRemoveAdsInfoState::show
            )
            // othersFlag receives the same offline flag that the top bar gets as isOffline.
            ECNavHost(
                modifier = Modifier
                    .fillMaxSize()
                    // Keeps the content clear of the no-internet alert while it is shown
                    .padding(
                        bottom = if (!appState.shouldShowNoInternetAlert) 0.dp else NOT_CONNECT_INTERNET_HEIGHT
                    ),
                navController = appState.navController,
                othersFlag = isOfflineState
            )
            // The bottom bar shows only for routes listed in bottomBarRoutes. Reading the back
            // stack entry as state makes this recompose on each navigation. The badge count is
            // passed as a lambda returning notifications, which NavigationBadgeBox invokes when
            // drawing.
            UsBottomBar(
                hasShowNoInternetAlert = appState.shouldShowNoInternetAlert,
                hasShowBottomBar = appState.bottomBarRoutes.contains(
                    appState.navController.currentBackStackEntryAsState().value?.destination?.route
                ),
                topLevelDestinations = appState.topLevelDestinations,
                navigateToDestination = appState::navigateToTopLevelDestination,
                currentDestination = appState.navController.currentBackStackEntryAsState().value?.destination,
                badgeCount = { notifications }
            )
        }
}
