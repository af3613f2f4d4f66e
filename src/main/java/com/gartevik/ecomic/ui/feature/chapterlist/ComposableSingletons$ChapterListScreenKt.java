/*
 * Keeps one shared instance and a single composable lambda keyed 1306751969, created once when the
 * class loads, so each use refers to the same object.
 */
package com.gartevik.ecomic.ui.feature.chapterlist;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.gartevik.ecomic.ui.base.HandleScrollKt$$ExternalSyntheticLambda1;

public final class ComposableSingletons$ChapterListScreenKt {
    public static final ComposableSingletons$ChapterListScreenKt INSTANCE = new ComposableSingletons$ChapterListScreenKt();

    // Shared, untracked composable lambda reused by the chapter list screen
    public static final ComposableLambdaImpl lambda$1306751969 =
            new ComposableLambdaImpl(1306751969, false, new HandleScrollKt$$ExternalSyntheticLambda1(1));
}
