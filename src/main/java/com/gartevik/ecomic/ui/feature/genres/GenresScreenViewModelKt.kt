/*
 * Reads the repository qualifier from navigation arguments, throwing IllegalStateException when it
 * is absent.
 */
package com.gartevik.ecomic.ui.feature.genres

import androidx.lifecycle.SavedStateHandle

internal data class GenresArgs(val repositoryType: String) {
    constructor(savedStateHandle: SavedStateHandle) : this(
        checkNotNull(savedStateHandle["repositoryType"])
    )
}
