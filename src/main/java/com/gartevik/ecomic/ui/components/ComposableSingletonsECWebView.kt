/*
 * Exposes one untracked ComposableLambdaImpl as a static field, constructed once when the
 * singleton object is first initialized.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

import com.gartevik.ecomic.ads.AdBannerKtExternalSyntheticLambda3

object ComposableSingletonsECWebView {
    @JvmField
    val lambdaNeg356874541 =
        ComposableLambdaImpl(
            -356874541,
            false,
            AdBannerKtExternalSyntheticLambda3(23),
        )
}
