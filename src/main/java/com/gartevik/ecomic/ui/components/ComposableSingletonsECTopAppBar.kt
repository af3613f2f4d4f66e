/*
 * Stores three ComposableLambdaImpl instances as JvmField properties of a singleton, created
 * together on first access and shared by every caller.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

import com.gartevik.ecomic.ads.AdBannerKtExternalSyntheticLambda3

import io.ktor.http.cio.HttpParserKtExternalSyntheticLambda0

object ComposableSingletonsECTopAppBar {
    /**
     * Only this field's block comes from HttpParserKtExternalSyntheticLambda0, while the other two
     * use AdBannerKtExternalSyntheticLambda3.
     */
    @JvmField
    val lambdaNeg1799126817 =
        ComposableLambdaImpl(
            -1799126817,
            false,
            HttpParserKtExternalSyntheticLambda0(3),
        )

    @JvmField
    val lambdaNeg1853809830 =
        ComposableLambdaImpl(
            -1853809830,
            false,
            AdBannerKtExternalSyntheticLambda3(21),
        )

    @JvmField
    val lambda397127939 =
        ComposableLambdaImpl(
            397127939,
            false,
            AdBannerKtExternalSyntheticLambda3(22),
        )
}
