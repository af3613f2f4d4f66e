/*
 * Reads the comic detail route arguments from a SavedStateHandle.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.lifecycle.SavedStateHandle

data class ComicDetailArgs(val comicId: Long, val comicSource: String, val branch: String ,val webUrl: String) {
    /**
     * Each key must be present; checkNotNull throws IllegalStateException for a missing comic_id,
     * comic_source, branch or web_url.
     */
    constructor(savedStateHandle: SavedStateHandle) :
            this(
                comicId = checkNotNull(savedStateHandle["comic_id"]),
                comicSource = checkNotNull(savedStateHandle["comic_source"]),
                branch = checkNotNull(savedStateHandle["branch"]),
                webUrl = checkNotNull(savedStateHandle["web_url"])
            )
}
