/*
 * Reduces a nullable genre set to a single genre or null.
 */
package com.gartevik.ecomic.model.remote

import com.gartevik.ecomic.model.entities.GenreEntity

/**
 * A null or empty set gives null, and one element is returned as is; two or more throw
 * IllegalArgumentException.
 */
internal fun Set<GenreEntity>?.oneOrThrowIfMany() = when {
    isNullOrEmpty() -> null
    size == 1 -> first()
    else -> throw IllegalArgumentException("FILTER_MULTIPLE_GENRES_NOT_SUPPORTED")
}
