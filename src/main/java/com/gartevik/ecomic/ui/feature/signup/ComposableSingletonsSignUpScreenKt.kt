/*
 * Holds one shared composable lambda that draws SignUpContent padded for the safe-drawing window
 * insets. Its boolean, null and callback arguments are fixed, so every use of this instance shows
 * the same content.
 */
package com.gartevik.ecomic.ui.feature.signup

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

internal object ComposableSingletonsSignUpScreenKt {
    @JvmField
    val lambda87099802: ComposableLambda = composableLambdaInstance(
        87099802,
        false,
        @Composable {
            // All four callbacks are empty, and the two-argument one ignores both of its values,
            // so interacting with this content triggers nothing outside it.
            SignUpContent(
                Modifier.windowInsetsPadding(WindowInsets.safeDrawing),
                true,
                null,
                {},
                { z, s -> },
                {},
                {}
            )
        })
}
