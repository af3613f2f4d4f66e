/*
 * Keeps two composable lambdas as static fields that are created once, when the nested object
 * first loads, so callers share the same instances.
 */
package com.gartevik.ecomic.ui.feature.genres

import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.gartevik.ecomic.ui.base.`HandleScrollKt$$ExternalSyntheticLambda1`
import io.ktor.http.cio.`HttpParserKt$$ExternalSyntheticLambda0`

internal object ComposableSingletons
{
    object GenresScreenKt
    {
        // @JvmField exposes each lambda as a plain static field with no getter.
        @JvmField
        val lambda_1 = ComposableLambdaImpl(
            127047401,
            false,
            `HandleScrollKt$$ExternalSyntheticLambda1`(4)
        )

        @JvmField
        val lambda_2 = ComposableLambdaImpl(
            -697672393,
            false,
            `HttpParserKt$$ExternalSyntheticLambda0`(14)
        )
    }
}
