/*
 * Exposes two ComposableLambdaImpl instances through static fields of a singleton object, both
 * created once during the object's first initialization and reused afterward.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

import com.gartevik.ecomic.ads.AdBannerKtExternalSyntheticLambda3

object ComposableSingletonsECAlertRequireLogin {
    @JvmField
    val lambdaNeg1208201165 =
        ComposableLambdaImpl(
            -1208201165,
            false,
            AdBannerKtExternalSyntheticLambda3(19),
        )

    @JvmField
    val lambdaNeg1792972619 =
        ComposableLambdaImpl(
            -1792972619,
            false,
            AdBannerKtExternalSyntheticLambda3(20),
        )
}
