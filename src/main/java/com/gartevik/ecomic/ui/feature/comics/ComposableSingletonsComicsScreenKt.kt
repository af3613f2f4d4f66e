/*
 * Holds six composable lambdas as singletons, each built once when the object is first used; every
 * body ignores its Composer and Int arguments, so invoking any of them emits nothing.
 */
package com.gartevik.ecomic.ui.feature.comics

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$ComicsScreenKt` {
    @JvmField
    val `_lambda$_1190317307`: ComposableLambda = composableLambdaInstance(
        -1190317307,
        false,
    ) { _: Composer, _: Int -> }

    @JvmField
    val `_lambda$_685254522`: ComposableLambda = composableLambdaInstance(
        -685254522,
        false,
    ) { _: Composer, _: Int -> }

    @JvmField
    val `lambda$783486976`: ComposableLambda = composableLambdaInstance(
        783486976,
        false,
    ) { _: Composer, _: Int -> }

    @JvmField
    val `lambda$912862971`: ComposableLambda = composableLambdaInstance(
        912862971,
        false,
    ) { _: Composer, _: Int -> }

    @JvmField
    val `lambda$97749102`: ComposableLambda = composableLambdaInstance(
        97749102,
        false,
    ) { _: Composer, _: Int -> }

    @JvmField
    val `lambda$726217523`: ComposableLambda = composableLambdaInstance(
        726217523,
        false,
    ) { _: Composer, _: Int -> }
}
