/*
 * Holds one shared composable lambda that wraps the chapter loading placeholder row, so every use
 * gets the same instance.
 */
package com.gartevik.ecomic.ui.feature.chapters

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object ChaptersScreenComposableSingletons {
    val lambda_1: ComposableLambda =
        composableLambdaInstance(
            -498769336,
            false, ChaptersScreenLoadingItemLambda
        )
}
