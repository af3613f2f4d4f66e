/*
 * Holds every argument of a BottomButtonLayout call so the layout can be drawn again later from a
 * Composer alone, with the plain Modifier in place of a custom one.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.model.entities.HistoryDetail
import kotlin.Unit
import kotlin.jvm.functions.Function2

/**
 * Each field is captured once at construction and replayed as stored on every invoke, so new data
 * needs a new instance.
 */
class BottomButtonLayoutDefault(
    private val detailIsLoading: Boolean,
    private val chapters: List<HistoryDetail>,
    private val detail: HistoryDetail?,
    private val bookmarkIsLoading: Boolean,
    private val getBookmark: (Composer, Int) -> Unit,
    private val onRead: () -> Unit,
    private val onDownload: () -> Unit,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // The stored changed mask has its lowest bit set before updateChangedFlags; a stored 4
        // becomes 4 or 1 = 5, which updateChangedFlags then adjusts.
        BottomButtonLayout(
            // Pass the default modifier value
            Modifier,
            detailIsLoading,
            chapters,
            detail,
            bookmarkIsLoading,
            getBookmark,
            onRead,
            onDownload,
            p1,
            updateChangedFlags(changed or 1)
        )
    }
}
