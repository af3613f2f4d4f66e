/*
 * Wraps a call to one of six composables as a Function2<Composer, Int, Unit>, choosing which one
 * by lambdaId. Its arguments are kept in four untyped slots plus one Int. The secondary
 * constructors each place their arguments into those slots in a fixed order. When invoked, the
 * class casts the slots back and calls the chosen composable, so each branch's casts must match
 * the order its constructor used.
 */
package com.gartevik.ecomic.ads

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.google.android.gms.ads.AdSize
import com.gartevik.ecomic.ui.feature.bookmarks.BookmarksScreen
import com.gartevik.ecomic.ui.feature.bookmarks.BookmarksUiState
import com.gartevik.ecomic.ui.feature.genres.GenreUiState
import com.gartevik.ecomic.ui.feature.genres.GenresScreen
import com.gartevik.ecomic.ui.feature.others.OtherUiState
import com.gartevik.ecomic.ui.feature.others.TopItem
import com.gartevik.ecomic.ui.feature.reader.textreader.TextPage
import com.gartevik.ecomic.ui.feature.selectsouce.SelectSourceScreen
import com.gartevik.ecomic.ui.feature.selectsouce.SourceUiState

/**
 * Lambda recompose dùng chung cho nhiều composable; [lambdaId] chọn composable được gọi lại.
 */
@Suppress("UNCHECKED_CAST")
class AdBannerLambda8 private constructor(
    val lambdaId: Int,
    val firstArg: Any?,
    val stateArg: Any?,
    val contentArg: Any?,
    val callbackArg: Any?,
    val intArg: Int
) : Function2<Composer, Int, Unit> {

    /**
     * Builds a branch 4 call: text goes to firstArg, start to stateArg, title to contentArg, end
     * to callbackArg and page to intArg. The sixth parameter is not stored.
     */
    constructor(page: Int, title: String, text: String, start: Int?, end: Int?, unused: Int) :
            this(4, text, start, title, end, page)

    /**
     * Builds a branch 3 call, storing function1 in contentArg and function in callbackArg; the
     * branch reads callbackArg first, so TopItem gets them back in their declared order.
     */
    constructor(
        modifier: Modifier,
        state: OtherUiState,
        function: Function0<*>,
        function1: Function0<*>,
        changed: Int
    ) : this(3, modifier, state, function1, function, changed)

    /**
     * The caller passes the id, so it must name a branch whose casts fit these slots; a mismatch
     * only fails, with ClassCastException, when the lambda is invoked.
     */
    constructor(
        modifier: Modifier,
        state: Any?,
        content: Any?,
        function: Function<*>,
        changed: Int,
        id: Int
    ) : this(id, modifier, state, content, function, changed)

    /**
     * Stores function in callbackArg and function1 in contentArg, which is how the GenresScreen
     * and SelectSourceScreen branches read them.
     */
    constructor(
        modifier: Modifier,
        function: Function0<*>,
        state: Any?,
        function1: Function1<*, *>,
        changed: Int,
        id: Int
    ) : this(id, modifier, state, function1, function, changed)

    /**
     * The changed argument is ignored; every branch builds its flags from the stored values
     * instead.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (lambdaId) {
            0 -> {
                // Setting the lowest bit before updateChangedFlags turns, for example, a stored
                // 0b110 into 0b111.
                val updatedFlags = updateChangedFlags(intArg or 1)
                val size = stateArg as AdSize
                val adUnitId = contentArg as String
                val onAdLoaded = callbackArg as () -> Unit
                AdBanner(firstArg as Modifier, size, adUnitId, onAdLoaded, composer, updatedFlags)
            }
            1 -> {
                val updatedFlags = updateChangedFlags(intArg or 1)
                val function = contentArg as (Any?, Any?) -> Unit
                val function1 = callbackArg as (Any?, Any?, Any?) -> Unit
                BookmarksScreen(
                    firstArg as Modifier, stateArg as BookmarksUiState, function, function1,
                    composer, updatedFlags
                )
            }
            2 -> {
                val updatedFlags = updateChangedFlags(intArg or 1)
                val function = callbackArg as () -> Unit
                val function1 = contentArg as (Any?) -> Unit
                GenresScreen(
                    firstArg as Modifier, function, stateArg as GenreUiState, function1, composer,
                    updatedFlags
                )
            }
            3 -> {
                val updatedFlags = updateChangedFlags(intArg or 1)
                val function = callbackArg as () -> Unit
                val function1 = contentArg as () -> Unit
                TopItem(
                    firstArg as Modifier, stateArg as OtherUiState, function, function1, composer,
                    updatedFlags
                )
            }
            // intArg holds the page number here rather than flags, so the flags are built from the
            // constant 1 alone.
            4 -> {
                val updatedFlags = updateChangedFlags(1)
                val start = stateArg as Int?
                val end = callbackArg as Int?
                TextPage(intArg, contentArg as String, firstArg as String, start, end, composer, updatedFlags)
            }
            else -> {
                // Every id outside 0 to 4 ends up here and reads the slots as SelectSourceScreen
                // arguments.
                val updatedFlags = updateChangedFlags(intArg or 1)
                val state = stateArg as SourceUiState
                val function = contentArg as (Any?) -> Unit
                SelectSourceScreen(
                    firstArg as Modifier, callbackArg as () -> Unit, state, function, composer,
                    updatedFlags
                )
            }
        }
    }
}
