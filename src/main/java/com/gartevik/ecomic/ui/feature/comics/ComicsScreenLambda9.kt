/*
 * Renders one of three composables as a two-argument function, choosing by arity: 0 gives
 * TopAppBarComics, 1 gives DownloadOptions, and any other value gives ResultDataSearch. Four
 * untyped slots carry each callee's arguments, and their positions change per mode. For example,
 * first is the back action in the top bar but the fourth argument of DownloadOptions. A wrong type
 * for an explicit cast fails when content runs; an unchecked cast fails later, where the callee
 * uses the value.
 */
package com.gartevik.ecomic.ui.feature.comics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.ui.components.chapterbranch.ChapterBranchUiState
import com.gartevik.ecomic.ui.feature.comicdetail.DownloadOptions
import com.gartevik.ecomic.ui.feature.search.ResultDataSearch

// Lets the callee's parameter types decide the cast target.
@Suppress("UNCHECKED_CAST")
private fun <T> Any?.uncheckedCast(): T = this as T

internal class ComicsScreenLambda9(
    private val arity: Int,
    private val first: Any? = null,
    private val second: Any? = null,
    private val third: Any? = null,
    private val fourth: Any? = null,
    private val emptyHandler: Boolean = false,
    private val modifier: Modifier = Modifier, 
    private val changed: Int = 0
) : Function2<Any?, Any?, Any?> {
    private val content: @Composable () -> Unit = {
        if (arity == 0) {
            @Suppress("UNCHECKED_CAST")
            TopAppBarComics(
                first as () -> Unit,
                second as String,
                emptyHandler, 
                third as String,
                fourth as (String) -> Unit
            )
        } else if (arity == 1) {
            DownloadOptions(
                emptyHandler, 
                second as ChapterBranchUiState,
                third.uncheckedCast(),
                first.uncheckedCast(),
                fourth.uncheckedCast()
            )
        } else {
            ResultDataSearch(
                modifier, 
                emptyHandler, 
                second.uncheckedCast(),
                fourth.uncheckedCast(),
                third.uncheckedCast()
            )
        }
    }

    /**
     * p2 is ignored; the changed flags come only from the constructor.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Bit 0 forces the wrapped call to recompose.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(p1 as Composer, changed or 1)
        return Unit
    }
}
