/*
 * Keeps two untracked ComposableLambdaImpl instances as static fields of a singleton, built
 * together on first access to the object so callers reuse the same instances.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

import com.gartevik.ecomic.ads.AdBannerKtExternalSyntheticLambda3

object ComposableSingletonsComicCard {
    @JvmField
    val lambdaNeg1103167802 =
        ComposableLambdaImpl(
            -1103167802,
            false,
            AdBannerKtExternalSyntheticLambda3(7),
        )

    @JvmField
    val lambdaNeg184394940 =
        ComposableLambdaImpl(
            -184394940,
            false,
            AdBannerKtExternalSyntheticLambda3(8),
        )
}
