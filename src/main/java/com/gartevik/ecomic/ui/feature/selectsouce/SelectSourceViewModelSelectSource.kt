/*
 * Saves a picked source in viewModelScope; a source that is both comic and novel updates both
 * settings.
 */
package com.gartevik.ecomic.ui.feature.selectsouce

import androidx.lifecycle.viewModelScope
import com.gartevik.ecomic.model.ComicSource
import kotlinx.coroutines.launch

fun SelectSourceViewModel.selectSource(comicSource: ComicSource) {
    viewModelScope.launch {
        if (comicSource.isComic) {
            appConfig.saveComicSource(comicSource.name)
        }
        if (comicSource.isNovel) {
            appConfig.saveNovelSource(comicSource.name)
        }
    }
}
