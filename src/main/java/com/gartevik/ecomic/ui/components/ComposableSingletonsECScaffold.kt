/*
 * Provides four untracked ComposableLambdaImpl instances as static singleton fields, all
 * constructed in declaration order the first time the object is touched.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

import com.gartevik.ecomic.ui.app.ECAppKtExternalSyntheticLambda5

import io.ktor.http.cio.HttpParserKtExternalSyntheticLambda0

object ComposableSingletonsECScaffold {
    @JvmField
    val lambda2033177233 =
        ComposableLambdaImpl(
            2033177233,
            false,
            ECAppKtExternalSyntheticLambda5(28),
        )

    @JvmField
    val lambdaNeg855192671 =
        ComposableLambdaImpl(
            -855192671,
            false,
            ECAppKtExternalSyntheticLambda5(29),
        )

    /**
     * Unlike the first two fields, this field and the next take their block from
     * HttpParserKtExternalSyntheticLambda0, with arguments 1 and 2.
     */
    @JvmField
    val lambdaNeg905959904 =
        ComposableLambdaImpl(
            -905959904,
            false,
            HttpParserKtExternalSyntheticLambda0(1),
        )

    @JvmField
    val lambdaNeg1905131135 =
        ComposableLambdaImpl(
            -1905131135,
            false,
            HttpParserKtExternalSyntheticLambda0(2),
        )
}
