package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

/** The screen's width in dp, from the current configuration (follows rotation). */
val screenWidthDp: Int
    /**
     * Reading this in a composable makes it recompose when the configuration changes.
     */
    @Composable get() = LocalConfiguration.current.screenWidthDp

/** The screen's height in dp, from the current configuration (follows rotation). */
val screenHeightDp: Int
    @Composable get() = LocalConfiguration.current.screenHeightDp
