/*
 * Holds one shared composable lambda showing an indeterminate CircularProgressIndicator, kept as a
 * single reusable instance.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable

@Suppress("InvalidPackageDeclaration")
internal object ComposableSingletonsComicReaderScreenKt {
    @JvmField
    val `lambda_2041769583`: @Composable () -> Unit = {
        CircularProgressIndicator()
    }
}
