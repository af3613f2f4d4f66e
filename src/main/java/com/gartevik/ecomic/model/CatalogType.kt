/*
 * Declares eleven catalog constants with no fields or behavior.
 */
package com.gartevik.ecomic.model

enum class CatalogType {
    ALL, POPULARITY, RATING, NEWEST, UPDATED, GENRES, QUERY_SEARCH,
    COMPLETED, ONGOING, PAUSED, ABANDONED
}
