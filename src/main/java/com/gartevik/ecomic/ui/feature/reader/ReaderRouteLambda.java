/*
 * Holds the arguments of one ReaderRoute call and replays them. Invoking it with a Composer calls
 * ReaderScreenContentKt.ReaderRoute again with the stored modifier, view model and callbacks. This
 * lets the same route be composed again from these values alone.
 */
package com.gartevik.ecomic.ui.feature.reader;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.gartevik.ecomic.ui.navigation.ECNavHostLambda5;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

final class ReaderRouteLambda implements Function2<Composer, Integer, Unit> {
    private final Modifier modifier;
    private final BaseReaderScreenViewModel viewModel;
    private final Function0<Unit> onBack;
    private final Function0<Unit> onComicDetailClick;
    /**
     * onSettingsClick and chapterNavigationCallbacks share the type ECNavHostLambda5, so swapping
     * them in the constructor still compiles but passes them to the wrong ReaderRoute parameters.
     */
    private final ECNavHostLambda5 onSettingsClick;
    private final ECNavHostLambda5 chapterNavigationCallbacks;

    ReaderRouteLambda(Modifier modifier, BaseReaderScreenViewModel viewModel, Function0<Unit> onBack,
            Function0<Unit> onComicDetailClick, ECNavHostLambda5 onSettingsClick,
            ECNavHostLambda5 chapterNavigationCallbacks) {
        this.modifier = modifier;
        this.viewModel = viewModel;
        this.onBack = onBack;
        this.onComicDetailClick = onComicDetailClick;
        this.onSettingsClick = onSettingsClick;
        this.chapterNavigationCallbacks = chapterNavigationCallbacks;
    }

    /**
     * The Integer argument is never read; the flags come from updateChangedFlags(1), p1 is passed
     * on as the composer, and Unit is returned.
     */
    @Override
    public Unit invoke(Composer p1, Integer p2) {
        // Recomposes the route with the forced-recompose bit set
        ReaderScreenContentKt.ReaderRoute(modifier, viewModel, onBack, onComicDetailClick, onSettingsClick,
                chapterNavigationCallbacks, p1, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
