/*
 * Describes the screen states for picking comic and novel sources: loading, failure with a
 * message, or success carrying official and unofficial source lists plus the current comic and
 * novel choices.
 */
package com.gartevik.ecomic.ui.feature.selectsouce

import androidx.compose.runtime.Immutable
import com.gartevik.ecomic.model.ComicSource

sealed interface SourceUiState {
    @Immutable
    data class Success(
        val officialComicSources: List<ComicSource>,
        val officialNovelSources: List<ComicSource>,
        val unofficialComicSources: List<ComicSource>,
        val unofficialNovelSources: List<ComicSource>,
        val novelSelected: ComicSource,
        val comicSelected: ComicSource
    ) : SourceUiState

    /**
     * The error text is kept as given; this type does not format or check it.
     */
    data class Fail(val error: String) : SourceUiState

    data object Loading : SourceUiState
}
