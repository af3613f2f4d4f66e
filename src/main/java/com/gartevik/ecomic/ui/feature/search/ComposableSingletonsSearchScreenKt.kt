/*
 * Keeps seven composable lambdas as properties of one internal object, so each is built once when
 * the object is first loaded and the same instance is returned on every later use. Each property
 * wraps a lambda instance, built with a small integer argument, in composableLambdaInstance. Each
 * call gets its own integer key and passes false for tracking.
 */
package com.gartevik.ecomic.ui.feature.search

import androidx.compose.runtime.internal.composableLambdaInstance
import com.gartevik.ecomic.ui.base.`HandleScrollKt$$ExternalSyntheticLambda1`
import io.ktor.client.plugins.`HttpRequestRetryConfig$$ExternalSyntheticLambda1`
import io.ktor.http.cio.`HttpParserKt$$ExternalSyntheticLambda0`

internal object ComposableSingletonsSearchScreenKt {
    val lambda1 = composableLambdaInstance(-636534312, false, `HttpParserKt$$ExternalSyntheticLambda0`(22))

    val lambda2 = composableLambdaInstance(-825609289, false, `HttpParserKt$$ExternalSyntheticLambda0`(23))

    val lambda3 = composableLambdaInstance(-1707206401, false, `HttpRequestRetryConfig$$ExternalSyntheticLambda1`(1))

    val lambda4 = composableLambdaInstance(-22536084, false, `HandleScrollKt$$ExternalSyntheticLambda1`(5))

    val lambda5 = composableLambdaInstance(1193348889, false, `HandleScrollKt$$ExternalSyntheticLambda1`(6))

    val lambda6 = composableLambdaInstance(-2064924819, false, `HttpRequestRetryConfig$$ExternalSyntheticLambda1`(2))

    val lambda7 = composableLambdaInstance(-1251707790, false, `HttpRequestRetryConfig$$ExternalSyntheticLambda1`(3))
}
