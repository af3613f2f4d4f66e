/*
 * Packs a modifier and nine callbacks into a two-argument composable function that, when run with
 * a composer, passes them all unchanged to HomeRoute.
 */
package com.gartevik.ecomic.ui.feature.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.ui.Modifier

class HomeScreenExternalSyntheticLambda1(
    @JvmField val `f$0`: Modifier,
    @JvmField val `f$1`: Function4<Any?, Any?, Any?, Any?, Any?>,
    @JvmField val `f$2`: Function1<Any?, Any?>,
    @JvmField val `f$3`: Function1<Any?, Any?>,
    @JvmField val `f$4`: Function0<Any?>,
    @JvmField val `f$5`: Function0<Any?>,
    @JvmField val `f$6`: Function0<Any?>,
    @JvmField val `f$7`: Function0<Any?>,
    @JvmField val `f$8`: Function0<Any?>,
    @JvmField val `f$9`: Function0<Any?>,
    flags: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        // The changed flags sent on come from the constant 1, not from changedArg, so the caller's
        // changed value never reaches HomeRoute.
        val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1)
        HomeScreenKt.HomeRoute(`f$0`, `f$1`, `f$2`, `f$3`, `f$4`, `f$5`, `f$6`, `f$7`, `f$8`, `f$9`, composer, updateChangedFlags)
        // The composable call's result is not forwarded; invoke always returns Unit.
        return Unit
    }
}
