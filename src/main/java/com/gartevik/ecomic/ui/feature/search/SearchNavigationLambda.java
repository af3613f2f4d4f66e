/*
 * Packs the arguments of one of four composable call sites into a single four-argument function
 * object and picks which one to run by an integer kind. Kinds 0 to 2 forward the stored modifier,
 * action, content and callback to the search, downloaded comics or history route, using the
 * Composer taken from the third argument. Any other kind renders one reader page. It reads the
 * page index from the second argument, draws that list entry, reports the entry's chapter when it
 * is the pager's current page, and asks for more pages near the end of the list. The first and
 * fourth arguments are never read.
 */
package com.gartevik.ecomic.ui.feature.search;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.RectangleShapeKt;

import com.gartevik.ecomic.ui.feature.comicsdownloaded.ComicsDownloadedScreenKt;
import com.gartevik.ecomic.ui.feature.history.HistoryScreenKt;
import com.gartevik.ecomic.ui.feature.reader.imagereader.ComicImageKt;
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageDownloadState;
import com.gartevik.ecomic.ui.navigation.ECNavHostKt$$ExternalSyntheticLambda4;
import com.gartevik.ecomic.ui.theme.ColorKt;

import io.ktor.http.URLParserKt$$ExternalSyntheticLambda0;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

/**
 * Shared lambda for the search, downloaded comics and history routes (kinds 0 to 2)
 * and for the reader pager page content (kind 3).
 */
public final class SearchNavigationLambda implements Function4 {
    /**
     * Selects the branch in invoke, and every value above 2 falls to the page branch, not just 3.
     */
    public final int kind;
    /**
     * Holds a Modifier for the route kinds or the page list for the page kind; invoke casts it
     * according to kind, so the pairing set by the constructor must hold.
     */
    public final Object target;
    public final Function0 action;
    /**
     * Holds the route's content lambda, or the PagerState whose current page decides when the
     * chapter callback fires.
     */
    public final Object content;
    public final Function callback;

    /**
     * Takes the kind from the caller, so the stored types must fit the casts of that kind's case;
     * for example, kind 2 needs content to be a Function1 and callback a Function4.
     */
    public SearchNavigationLambda(Modifier modifier, Function0 action, Function content, Function callback, int kind) {
        this.kind = kind;
        this.target = modifier;
        this.action = action;
        this.content = content;
        this.callback = callback;
    }

    public SearchNavigationLambda(Modifier modifier, Function3 content, Function0 action,
            URLParserKt$$ExternalSyntheticLambda0 callback) {
        this.kind = 0;
        this.target = modifier;
        this.content = content;
        this.action = action;
        this.callback = callback;
    }

    /**
     * Builds the page kind: the list supplies the entries, the state supplies the current page,
     * callback receives a chapter id and a page index, and action requests more pages.
     */
    public SearchNavigationLambda(List list, PagerState state, Function2 callback, Function0 action) {
        this.kind = 3;
        this.target = list;
        this.content = state;
        this.callback = callback;
        this.action = action;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2, Object p3) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) p2;
                SearchScreenKt.SearchRoute((Modifier) this.target, (Function3) this.content, this.action,
                        (URLParserKt$$ExternalSyntheticLambda0) this.callback, composer, 0);
                break;
            }
            case 1: {
                Composer composer = (Composer) p2;
                ComicsDownloadedScreenKt.ComicsDownloadedRoute((Modifier) this.target, this.action,
                        (Function3) this.content, (ECNavHostKt$$ExternalSyntheticLambda4) this.callback, composer, 0);
                break;
            }
            case 2: {
                Composer composer = (Composer) p2;
                HistoryScreenKt.HistoryRoute((Modifier) this.target, this.action, (Function1) this.content,
                        (Function4) this.callback, composer, 0);
                break;
            }
            default: {
                // The page index is kept boxed so it can be passed to the callback, and unboxed
                // for the range checks.
                Integer pageIndex = (Integer) p1;
                int page = pageIndex;
                Composer composer = (Composer) p2;
                // Indices below zero or at or past the size open an empty group instead of
                // drawing, so an empty list draws nothing.
                if (page >= 0) {
                    List list = (List) this.target;
                    if (page < list.size()) {
                        // The end after the image block closes the inner group chosen below, and
                        // the final end closes this one; dropping either would leave the
                        // Composer's groups unbalanced.
                        composer.startReplaceGroup(-1280614560);
                        ImageDownloadState imageDownloadState = (ImageDownloadState) CollectionsKt.getOrNull(page, list);
                        // After the range check, null can only come from a null entry in the list;
                        // that case draws nothing but still opens its own group.
                        if (imageDownloadState == null) {
                            composer.startReplaceGroup(-1044305767);
                        } else {
                            composer.startReplaceGroup(-1044305766);
                            ComicImageKt.ComicImage(BackgroundKt.background_bw27NRU(Modifier.Companion.$$INSTANCE,
                                    ColorKt.getRedColor(composer), RectangleShapeKt.RectangleShape), imageDownloadState,
                                    null, null, composer, 0);
                            int size = list.size();
                            int currentPage = ((PagerState) this.content).getCurrentPage();
                            // Chapter is only reported for the page that is the pager's current
                            // page and only while it is inside the list, so a stale index after
                            // the list shrinks is ignored.
                            if (currentPage >= 0 && currentPage < size && currentPage == page) {
                                Long chapterId = imageDownloadState.data.chapterId;
                                ((Function2) this.callback).invoke(chapterId, pageIndex);
                            }
                            // Request more pages once within three pages of the end
                            if (page >= CollectionsKt.getLastIndex(list) - 3) {
                                this.action.invoke();
                            }
                        }
                        composer.endReplaceGroup();
                    } else {
                        composer.startReplaceGroup(-1050019748);
                    }
                } else {
                    composer.startReplaceGroup(-1050019748);
                }
                composer.endReplaceGroup();
                break;
            }
        }
        // Every kind returns Unit, so callers depend only on what composing does.
        return Unit.INSTANCE;
    }
}
