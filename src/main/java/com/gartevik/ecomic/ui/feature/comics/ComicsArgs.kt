/*
 * Holds the five route arguments of the comics screen and rebuilds them from a SavedStateHandle
 * under snake_case keys.
 */
package com.gartevik.ecomic.ui.feature.comics

import androidx.lifecycle.SavedStateHandle

/**
 * All five values stay as strings, including repository and catalog types.
 */
data class ComicsArgs(
    val genreKey: String,
    val comicSource: String,
    val keyword: String,
    val repositoryType: String,
    val catalogType: String,
) {
    /**
     * checkNotNull throws IllegalStateException when any key is missing, so no field ever falls
     * back to a default.
     */
    constructor(savedStateHandle: SavedStateHandle) : this(
        genreKey    = checkNotNull(savedStateHandle["genre_key"]),
        comicSource = checkNotNull(savedStateHandle["comic_source"]),
        keyword     = checkNotNull(savedStateHandle["keyword"]),
        repositoryType  = checkNotNull(savedStateHandle["repository_type"]),
        catalogType  = checkNotNull(savedStateHandle["catalog_type"]),
    )
}
