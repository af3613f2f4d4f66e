/*
 * Declares no members, so the only work done on first access is the single constructor call in its
 * init block.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

import com.gartevik.ecomic.ui.app.ECAppKtExternalSyntheticLambda5

object ComposableSingletonsECFilterChip {
    // Instance created without being kept
    init {
        ComposableLambdaImpl(
            -1378067225,
            false,
            ECAppKtExternalSyntheticLambda5(27),
        )
    }
}
