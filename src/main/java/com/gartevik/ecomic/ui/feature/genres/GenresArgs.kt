/*
 * Builds the screen arguments from a value stored in a SavedStateHandle.
 */
package com.gartevik.ecomic.ui.feature.genres

import androidx.lifecycle.SavedStateHandle
import com.gartevik.ecomic.model.RepositoryType

internal data class GenresArgs(
    val repositoryType: RepositoryType
) {
    /**
     * Throws if the key is missing or if its value names no RepositoryType constant.
     */
    constructor(savedStateHandle: SavedStateHandle) : this(
        RepositoryType.valueOf(
            checkNotNull(savedStateHandle["repository_type"])
        )
    )
}
