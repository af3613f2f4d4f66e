/*
 * Keeps a single shared composable lambda that draws an indeterminate CircularProgressIndicator,
 * reused rather than recreated.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable

@Suppress("InvalidPackageDeclaration")
internal object ComposableSingletonsImageReaderLayoutKt {
    @JvmField
    val `lambda_322923051`: @Composable () -> Unit = {
        CircularProgressIndicator()
    }
}
