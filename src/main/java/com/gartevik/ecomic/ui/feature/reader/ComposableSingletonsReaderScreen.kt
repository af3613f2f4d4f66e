package com.gartevik.ecomic.ui.feature.reader

import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.gartevik.ecomic.ui.feature.home.`ComposableSingletons$HomeScreenKt$$ExternalSyntheticLambda0`

// Shared composable lambdas of the reader screen; their bodies live in the shared synthetic lambda class.
object `ComposableSingletons$ReaderScreenKt` {
    /**
     * The first argument repeats the number in the field name. The integer passed to the shared
     * lambda class selects which body runs.
     */
    @JvmField
    val `lambda$-1966161433` = ComposableLambdaImpl(
        -1966161433,
        false,
        `ComposableSingletons$HomeScreenKt$$ExternalSyntheticLambda0`(26)
    )

    /**
     * The second lambda is built from the same shared class, told apart only by the integer
     * argument (27 against 26).
     */
    @JvmField
    val `lambda$-1566532788` = ComposableLambdaImpl(
        -1566532788,
        false,
        `ComposableSingletons$HomeScreenKt$$ExternalSyntheticLambda0`(27)
    )
}
