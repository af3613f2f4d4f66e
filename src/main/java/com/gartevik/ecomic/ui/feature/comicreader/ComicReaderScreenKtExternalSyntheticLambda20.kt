/*
 * Reads one value from the list state on each call: the scroll offset within the first visible
 * item when classId is 0, otherwise that item's index.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.foundation.lazy.LazyListState

class ComicReaderScreenKtExternalSyntheticLambda20(val listState: LazyListState, val classId: Int) : Function0<Int> {
    override fun invoke(): Int = when (classId) {
        0 -> listState.firstVisibleItemScrollOffset
        else -> listState.firstVisibleItemIndex
    }
}
