/*
 * Five sort choices, whose ordinals follow declaration order, so UPDATED is 0 and ALL is 4.
 */
package com.gartevik.ecomic.model.remote

enum class SortOrder {
    UPDATED,
    POPULARITY,
    RATING,
    NEWEST,
    ALL
}
