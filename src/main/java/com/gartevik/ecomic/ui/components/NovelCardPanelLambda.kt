/*
 * Calls Tags for kind 0 or 1 and StoryWaitingScreen for any other kind, using the stored arguments
 * and casting arg2 and arg3 to the types each composable expects.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.ui.feature.comicdetail.StoryWaitingScreen

class NovelCardPanelLambda(
    private val kind: Int,
    private val modifier: Modifier,
    private val flag: Boolean,
    private val arg2: Any?,
    private val arg3: Any?,
    private val changed: Int,
    private val defaultMask: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed2: Int) {
        when (kind) {
            // Bit 1 is set in the stored changed flags before updateChangedFlags, and defaultMask
            // is passed on unchanged; a wrong type in arg2 or arg3 throws ClassCastException.
            0, 1 -> Tags(modifier, flag, arg2 as RoundedCornerShape, arg3 as List<String>, composer, updateChangedFlags(changed or 1), defaultMask)
            else -> StoryWaitingScreen(modifier, flag, arg2 as String, arg3 as () -> Unit, composer, updateChangedFlags(changed or 1), defaultMask)
        }
    }
}
