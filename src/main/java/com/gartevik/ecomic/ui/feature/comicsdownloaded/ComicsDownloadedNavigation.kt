package com.gartevik.ecomic.ui.feature.comicsdownloaded

import androidx.navigation.NavController
import androidx.navigation.NavOptions

/**
 * Opens the "comics_downloaded" route, which the graph registers with no arguments.
 */
fun NavController.navigateToComicsDownloaded(navOptions: NavOptions? = null) =
    navigate("comics_downloaded", navOptions)
