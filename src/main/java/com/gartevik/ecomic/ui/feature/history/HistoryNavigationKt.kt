package com.gartevik.ecomic.ui.feature.history

import androidx.navigation.NavController
import androidx.navigation.NavOptions

/**
 * Opens the "history" route, which the graph registers with no arguments.
 */
fun NavController.navigateToHistory(navOptions: NavOptions? = null) = navigate("history", navOptions)
