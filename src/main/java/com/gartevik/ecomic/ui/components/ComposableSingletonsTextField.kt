/*
 * Exposes a single untracked ComposableLambdaImpl through a JvmField property, created once on the
 * object's first initialization.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

import io.ktor.http.cio.HttpParserKtExternalSyntheticLambda0

object ComposableSingletonsTextField {
    @JvmField
    val lambdaNeg1200700155 =
        ComposableLambdaImpl(
            -1200700155,
            false,
            HttpParserKtExternalSyntheticLambda0(4),
        )
}
