/*
 * Forwards the current item index and scroll offset to a callback. toInt drops fractions, so 12.7
 * becomes 12.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.runtime.State

internal class ScrollPositionReporter(
    private val onScroll: (Int, Int) -> Unit,
    private val itemIndex: State<Number>,
    private val scrollOffset: State<Number>,
) {
    fun report() {
        onScroll(itemIndex.value.toInt(), scrollOffset.value.toInt())
    }
}
