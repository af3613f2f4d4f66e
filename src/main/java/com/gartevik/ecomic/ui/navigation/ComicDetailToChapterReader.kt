/*
 * Opens the reader from comic detail with a string key and a chapter, always passing false as
 * navigateToReader's third argument.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.ui.feature.reader.navigateToReader

@Suppress("ClassName")
internal class ComicDetailToChapterReader(
    receiver: NavHostController,
) : (String, ChapterEntity) -> Unit by { key, chapter ->
    receiver.navigateToReader(key, chapter, false)
}
