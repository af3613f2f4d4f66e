/*
 * Holds two ComposableLambdaImpl values in JvmField properties of a singleton object, each
 * constructed once when the object is first accessed and then shared by every reader.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

import com.gartevik.ecomic.ads.AdBannerKtExternalSyntheticLambda3

object ComposableSingletonsChapterItem {
    @JvmField
    val lambda481048750 =
        ComposableLambdaImpl(
            481048750,
            false,
            AdBannerKtExternalSyntheticLambda3(5),
        )

    @JvmField
    val lambdaNeg2110716543 =
        ComposableLambdaImpl(
            -2110716543,
            false,
            AdBannerKtExternalSyntheticLambda3(6),
        )
}
