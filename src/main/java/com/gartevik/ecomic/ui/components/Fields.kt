/*
 * Keeps dialog texts in two forms. The rate and move texts are fixed English constants that can be
 * read from anywhere. OK, CANCEL and PRIVACY_POLICY are string resources that follow the device
 * language and can only be read from composable code.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gartevik.ecomic.R

/**
 * The texts of the rate-app, move-app and privacy dialogs (DialogLayouts.kt).
 */
object Fields {
    const val RATE_APP_NOTE = "Enjoying the app?"
    const val RATE_APP_INFO = "If you like it, please take a moment to rate it. Thank you for your support!"
    const val RATE_APP_CONFIRM = "Rate now"
    const val RATE_APP_CANCEL = "Later"
    const val MOVE_APP = "The app has moved"
    const val MOVE_APP_INFO = "Please install the new app to keep reading."

    /**
     * Read anew on each access; nothing is cached in the object.
     */
    val OK: String
        @Composable get() = stringResource(R.string.ok)

    val CANCEL: String
        @Composable get() = stringResource(R.string.cancel)

    val PRIVACY_POLICY: String
        @Composable get() = stringResource(R.string.privacy_policy)
}
