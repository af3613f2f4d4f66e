/*
 * Provides small callbacks behind one class, chosen by classId. One is a four-float callback that
 * ignores its values, and the rest are lazy list or grid item bodies that each draw a loading
 * placeholder.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer

import com.gartevik.ecomic.ui.components.ChapterItemKt
import com.gartevik.ecomic.ui.components.ComicCardKt
import com.gartevik.ecomic.ui.feature.genres.GenresScreenKt

class ComicReaderScreenKtExternalSyntheticLambda19(val classId: Int) : Function4<Any?, Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        // One shared class serves several lambdas, picked by classId
        when (classId) {
            // Only checks that all four arguments are Float and has no other effect.
            0 -> {
                p1 as Float
                p2 as Float
                p3 as Float
                p4 as Float
            }

            // The item cases ignore the item scope and index. The mask 0x81 tests two bits: for
            // changed 0x80 the result equals 128, so Compose may skip, while 0x00 or 0x81 differ
            // from 128 and the placeholder is drawn.
            1 -> {
                p1 as LazyItemScope
                p2 as Int
                val composer = p3 as Composer
                val changed = p4 as Int
                if (composer.shouldExecute(changed and 0x81 != 128, changed and 0x1)) {
                    ChapterItemKt.LoadingChapterItem(null, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            // Grid placeholder for a comic card, with 0.0F as its float argument.
            2 -> {
                p1 as LazyGridItemScope
                p2 as Int
                val composer = p3 as Composer
                val changed = p4 as Int
                if (composer.shouldExecute(changed and 0x81 != 128, changed and 0x1)) {
                    ComicCardKt.LoadingComicCardGridItem_kHDZbjc(0.0F, composer, 0, 1)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            // Draws the same list placeholder as case 1.
            3 -> {
                p1 as LazyItemScope
                p2 as Int
                val composer = p3 as Composer
                val changed = p4 as Int
                if (composer.shouldExecute(changed and 0x81 != 128, changed and 0x1)) {
                    ChapterItemKt.LoadingChapterItem(null, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                // Every classId other than 0 to 3 lands here and draws a genre placeholder in a
                // grid item.
                p1 as LazyGridItemScope
                p2 as Int
                val composer = p3 as Composer
                val changed = p4 as Int
                if (composer.shouldExecute(changed and 0x81 != 128, changed and 0x1)) {
                    GenresScreenKt.LoadingGenreItem(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
