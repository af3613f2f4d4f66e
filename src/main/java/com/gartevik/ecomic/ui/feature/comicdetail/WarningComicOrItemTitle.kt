/*
 * Two replayable composable calls: one re-runs WarningComic with a title resource and click
 * handler, the other re-runs ItemTitle with a modifier plus title and subtitle resources, each
 * needing only a Composer.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.ui.feature.selectsouce.ItemTitle
import kotlin.Unit
import kotlin.jvm.functions.Function2

class WarningComicOrItemTitle(
    private val resTitle: Int,
    private val onClick: () -> Unit,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Bit 0 of the stored changed value is set before updateChangedFlags, so a stored 2 is
        // passed on as the result for 3.
        WarningComic(
            resTitle,
            onClick,
            p1,
            updateChangedFlags(changed or 1)
        )
    }
}

class WarningComicOrItemTitle1(
    private val modifier: Modifier,
    private val resTitle: Int,
    private val resSubtitle: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // This class stores no changed value, so the fixed 7 goes through updateChangedFlags
        // instead.
        ItemTitle(
            modifier,
            resTitle,
            resSubtitle,
            p1,
            updateChangedFlags(7)
        )
    }
}
