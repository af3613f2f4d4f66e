package com.gartevik.ecomic.ui.feature.readersettings

import androidx.navigation.NavController
import androidx.navigation.NavOptions

/**
 * Opens the reader settings; navOptions may be null for default navigation behaviour.
 */
fun NavController.navigateToReaderSettings(navOptions: NavOptions? = null) {
    navigate(ReaderSettingsNav.routePattern, navOptions)
}
