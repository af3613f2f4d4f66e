/*
 * Holds one ComposableLambdaImpl in a static field of a singleton, built on first access and then
 * reused by every reader.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

import com.gartevik.ecomic.ads.AdBannerKtExternalSyntheticLambda3

object ComposableSingletonsNoDataView {
    @JvmField
    val lambda1812631839 =
        ComposableLambdaImpl(
            1812631839,
            false,
            AdBannerKtExternalSyntheticLambda3(25),
        )
}
