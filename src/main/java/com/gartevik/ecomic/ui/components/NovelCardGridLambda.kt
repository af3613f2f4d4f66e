/*
 * When invoked with a Composer, calls one of two card composables with the arguments it captured:
 * kind 0 draws BookmarkNovelCardGrid, and any other kind draws NovelCardGrid.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class NovelCardGridLambda(
    private val kind: Int,
    private val modifier: Modifier,
    private val id: Long,
    private val webUrl: String,
    private val text1: String,
    private val text2: String,
    private val text3: String,
    private val text4: String,
    private val arg7: Any?,
    private val arg8: Any?,
    private val arg9: Any?,
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming changed2 is not used; fixed values 1 and 7 go through updateChangedFlags
     * instead.
     */
    override fun invoke(composer: Composer, changed2: Int) {
        // The untyped arg7 to arg9 are cast differently in each branch and throw
        // ClassCastException if they do not match. For NovelCardGrid, arg7 may be null, but for
        // the bookmark grid it may not.
        when (kind) {
            0 -> BookmarkNovelCardGrid(modifier, id, webUrl, text1, text2, text3, text4, arg7 as String, arg8 as (Long, String) -> Unit, arg9 as (Long, String, String) -> Unit, composer, updateChangedFlags(1))
            else -> NovelCardGrid(modifier, id, webUrl, arg7 as Long?, text1, text2, text3, text4, arg8 as List<Pair<String, () -> Unit>>, arg9 as (Long, String, String) -> Unit, composer, updateChangedFlags(7))
        }
    }
}
