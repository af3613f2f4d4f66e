/*
 * Builds ComposableLambdaImpl instances when this object is first accessed: twelve are stored in
 * JvmField properties, and seven more are constructed inside two init blocks with no reference
 * kept. Kotlin runs property initializers and init blocks strictly in declaration order, so
 * construction proceeds from the first property down through the final init block. Each instance
 * pairs a fixed integer key, a false tracked flag, and a block object made from
 * AdBannerKtExternalSyntheticLambda3 or ECAppKtExternalSyntheticLambda5 with an integer argument.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

import com.gartevik.ecomic.ads.AdBannerKtExternalSyntheticLambda3
import com.gartevik.ecomic.ui.app.ECAppKtExternalSyntheticLambda5

object ComposableSingletonsDialogLayouts {
    /**
     * JvmField exposes each property as a public static field of the object class with no getter,
     * so Java callers read it directly.
     */
    @JvmField
    val lambda1629795587 =
        ComposableLambdaImpl(
            1629795587,
            false,
            AdBannerKtExternalSyntheticLambda3(9),
        )

    @JvmField
    val lambdaNeg1862470004 =
        ComposableLambdaImpl(
            -1862470004,
            false,
            AdBannerKtExternalSyntheticLambda3(10),
        )

    @JvmField
    val lambda2135330655 =
        ComposableLambdaImpl(
            2135330655,
            false,
            AdBannerKtExternalSyntheticLambda3(11),
        )

    @JvmField
    val lambda1691729387 =
        ComposableLambdaImpl(
            1691729387,
            false,
            ECAppKtExternalSyntheticLambda5(18),
        )

    @JvmField
    val lambda64943833 =
        ComposableLambdaImpl(
            64943833,
            false,
            ECAppKtExternalSyntheticLambda5(19),
        )

    @JvmField
    val lambdaNeg1002071862 =
        ComposableLambdaImpl(
            -1002071862,
            false,
            ECAppKtExternalSyntheticLambda5(20),
        )

    // Instances created without being kept
    init {
        // Runs after the first six properties are assigned and before lambda357832911, so
        // reordering declarations changes when these blocks are built.
        ComposableLambdaImpl(
            -807803505,
            false,
            AdBannerKtExternalSyntheticLambda3(12),
        )
        ComposableLambdaImpl(
            -92415518,
            false,
            AdBannerKtExternalSyntheticLambda3(13),
        )
        ComposableLambdaImpl(
            -60844434,
            false,
            ECAppKtExternalSyntheticLambda5(21),
        )
        ComposableLambdaImpl(
            83565261,
            false,
            ECAppKtExternalSyntheticLambda5(22),
        )
    }

    /**
     * The second group of six stored properties is initialized only after the first init block
     * completes.
     */
    @JvmField
    val lambda357832911 =
        ComposableLambdaImpl(
            357832911,
            false,
            AdBannerKtExternalSyntheticLambda3(14),
        )

    @JvmField
    val lambdaNeg605852900 =
        ComposableLambdaImpl(
            -605852900,
            false,
            AdBannerKtExternalSyntheticLambda3(15),
        )

    @JvmField
    val lambdaNeg316858096 =
        ComposableLambdaImpl(
            -316858096,
            false,
            ECAppKtExternalSyntheticLambda5(23),
        )

    @JvmField
    val lambda114058705 =
        ComposableLambdaImpl(
            114058705,
            false,
            ECAppKtExternalSyntheticLambda5(24),
        )

    @JvmField
    val lambda2098796006 =
        ComposableLambdaImpl(
            2098796006,
            false,
            AdBannerKtExternalSyntheticLambda3(16),
        )

    @JvmField
    val lambdaNeg211660208 =
        ComposableLambdaImpl(
            -211660208,
            false,
            ECAppKtExternalSyntheticLambda5(25),
        )

    // Instances created without being kept
    init {
        // This is the final initialization step, and by now all twelve stored properties already
        // hold their instances.
        ComposableLambdaImpl(
            -280919342,
            false,
            AdBannerKtExternalSyntheticLambda3(17),
        )
        ComposableLambdaImpl(
            1906803771,
            false,
            AdBannerKtExternalSyntheticLambda3(18),
        )
        ComposableLambdaImpl(
            474559313,
            false,
            ECAppKtExternalSyntheticLambda5(26),
        )
    }
}
