/*
 * Renders the comic detail route for a navigation destination, holding the modifier, flag and
 * eight callbacks it was built with and forwarding them on each invocation. Before the call it
 * keeps two derived lambdas in the composer's remembered slots, rebuilding each only when its
 * inputs change, so recomposition hands the route the same instances.
 */
package com.gartevik.ecomic.ui.feature.comicdetail;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import io.ktor.http.CodecsKt$$ExternalSyntheticLambda0;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class ComicDetailNavigationKt$$ExternalSyntheticLambda0 implements Function4 {
    public final Modifier modifier;
    public final boolean flag;
    public final Function0 function0A;
    public final Function0 function0B;
    public final Function1 function1A;
    public final Function2 function2;
    public final Function4 function4A;
    public final Function4 function4B;
    public final Function1 function1B;
    public final Function3 function3;

    public ComicDetailNavigationKt$$ExternalSyntheticLambda0(Modifier modifier, boolean flag, Function0 function0A,
            Function0 function0B, Function1 function1A, Function2 function2, Function4 function4A, Function4 function4B,
            Function1 function1B, Function3 function3) {
        this.modifier = modifier;
        this.flag = flag;
        this.function0A = function0A;
        this.function0B = function0B;
        this.function1A = function1A;
        this.function2 = function2;
        this.function4A = function4A;
        this.function4B = function4B;
        this.function1B = function1B;
        this.function3 = function3;
    }

    @Override
    public final Object invoke(Object scopeArg, Object entryArg, Object composerArg, Object changedArg) {
        AnimatedContentScope scope = (AnimatedContentScope) scopeArg;
        Composer composer = (Composer) composerArg;
        // The composer's empty sentinel marks a slot that has never been written, so the first
        // composition builds both lambdas.
        Object empty = Composer.Companion.getEmpty();

        // Remembered adapter binding the scope to the two callbacks; rebuilt when any of them changes
        boolean adapterInvalid = composer.changed(function1A) | composer.changedInstance(scope)
                | composer.changed(function2);
        // The non-short-circuit | above lets every changed() check run and record its argument;
        // the two remembered reads must stay in this order because slots are matched by position.
        Object adapter = composer.rememberedValue();
        if (adapterInvalid || adapter == empty) {
            adapter = new ComicDetailScreenKt$$ExternalSyntheticLambda29(scope, function1A, function2, 1);
            composer.updateRememberedValue(adapter);
        }

        boolean wrapperInvalid = composer.changed(function1B);
        Object wrapper = composer.rememberedValue();
        if (wrapperInvalid || wrapper == empty) {
            // This wrapper is keyed only on function1B, so a new one is built only when that
            // callback changes.
            wrapper = new CodecsKt$$ExternalSyntheticLambda0(1, function1B);
            composer.updateRememberedValue(wrapper);
        }

        // Change mask 0 leaves the route to compare each parameter itself rather than relying on
        // states known to the caller.
        ComicDetailScreenKt.ComicDetailRoute(modifier, flag, function0A, function0B, (Function3) adapter, function4A,
                function4B, function1B, function3, (Function1) wrapper, composer, 0);
        return Unit.INSTANCE;
    }
}
