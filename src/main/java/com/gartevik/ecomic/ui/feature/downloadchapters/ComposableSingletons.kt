/*
 * Holds one shared composable lambda whose body emits no UI and only skips its group when the
 * composer allows it.
 */
package com.gartevik.ecomic.ui.feature.downloadchapters

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Singleton object chứa các Composable lambda cho DownloadChaptersScreen.
 */
object ComposableSingletons {
    /**
     * Built once when the object is first used, so every caller gets the same instance.
     */
    val lambda_1903013894: ComposableLambda =
        composableLambdaInstance(-1903013894, false) { composer: Composer, changed: Int ->
            if ((changed and 3) == 2 && composer.skipping) {
                // Skips the group only when the low two change bits equal 2 and skipping is
                // allowed; otherwise the empty body runs and emits nothing.
                composer.skipToGroupEnd()
            }
        }
}
