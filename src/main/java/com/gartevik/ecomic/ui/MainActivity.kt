package com.gartevik.ecomic.ui

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Reading this with no provided value throws, so a MainViewModel must be provided higher in the
 * composition.
 */
val LocalMainViewModel = staticCompositionLocalOf<MainViewModel> {
	throw IllegalStateException("No MainViewModel found!")
}
