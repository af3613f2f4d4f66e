/*
 * Exposes a NavController as a (String, ChapterEntity, Boolean) callback that opens the reader at
 * a chapter.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavController
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.ui.feature.comicreader.navigateToComicReader

/** Opens the reader for a chapter. */
internal class EComicNavHostKt_EComicNavHost_5_34(private val navController: NavController) :
    (String, ChapterEntity, Boolean) -> Unit {
    override fun invoke(key: String, chapter: ChapterEntity, flag: Boolean) {
        // Calls the key-and-chapter overload of navigateToComicReader with all three values as
        // given.
        navController.navigateToComicReader(key, chapter, flag)
    }
}
