/*
 * Holds the chapters screen arguments, read from a SavedStateHandle under the same keys that the
 * chapters route declares.
 */
package com.gartevik.ecomic.ui.feature.chapters

import androidx.lifecycle.SavedStateHandle

data class ChaptersArgs(
    val comicId: Long,
    val comicSource: String,
    val branch: String,
    val offlineMode: Boolean,
    val webUrl: String,
) {
    /**
     * A missing or null key throws IllegalStateException, so the screen never starts with partial
     * arguments.
     */
    constructor(savedStateHandle: SavedStateHandle) : this(
        comicId = checkNotNull(savedStateHandle.get<Long>("comic_id")),
        comicSource = checkNotNull(savedStateHandle.get<String>("comic_source")),
        branch = checkNotNull(savedStateHandle.get<String>("branch")),
        webUrl = checkNotNull(savedStateHandle.get<String>("web_url")),
        offlineMode = checkNotNull(savedStateHandle.get<Boolean>("offline_mode")),
    )
}
