/*
 * Stores a caller's Modifier together with every other BottomButtonLayout argument, and invoke
 * re-runs that layout with the Composer it receives, so the custom modifier is kept on each
 * redraw.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.model.entities.HistoryDetail
import kotlin.Unit
import kotlin.jvm.functions.Function2

/**
 * All fields are vals fixed at construction, so each invoke draws the layout from the same
 * captured state and callbacks.
 */
class BottomButtonLayoutWithModifier(
    private val modifier: Modifier, // Custom modifier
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
        // Bit 0 of the stored changed mask is set before updateChangedFlags, so a stored 0 reaches
        // the layout as the result for 1.
        BottomButtonLayout(
            modifier, // Pass the custom modifier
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
