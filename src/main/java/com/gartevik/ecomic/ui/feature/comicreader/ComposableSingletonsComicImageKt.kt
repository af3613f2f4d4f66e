/*
 * Holds two shared composable lambdas, each drawing an empty full-width box of fixed height, so
 * callers reuse one instance instead of building a new lambda.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("InvalidPackageDeclaration")
internal object ComposableSingletonsComicImageKt {
    @JvmField
    val `lambda_677670060`: @Composable () -> Unit = {
        Box(Modifier.fillMaxWidth().height(40.dp))
    }

    @JvmField
    val `lambda_597038909`: @Composable () -> Unit = {
        Box(Modifier.fillMaxWidth().height(50.dp))
    }
}
