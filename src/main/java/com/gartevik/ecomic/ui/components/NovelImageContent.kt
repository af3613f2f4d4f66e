/*
 * When invoked, calls NovelImage with the stored modifier, name and size, passing the stored
 * changed flags with bit 1 set and the stored defaultMask; changed2 is ignored.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class NovelImageContent(
    private val modifier: Modifier,
    private val name: String,
    private val size: Dp,
    private val changed: Int,
    private val defaultMask: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed2: Int) {
        NovelImage(modifier, name, size, composer, updateChangedFlags(changed or 1), defaultMask)
    }
}
