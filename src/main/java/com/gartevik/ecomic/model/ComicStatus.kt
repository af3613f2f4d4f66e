/*
 * Declares comic status constants, maps each to a localized string resource, and parses stored
 * names back to constants, defaulting to ONGOING.
 */
package com.gartevik.ecomic.model

import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.extensions.string

enum class ComicStatus {
    ALL,
    COMPLETED,
    ONGOING,
    PAUSED,
    ABANDONED;

    fun fullName() = when(this) {
        ALL -> R.string.all.string()
        COMPLETED -> R.string.completed.string()
        ONGOING -> R.string.ongoing.string()
        PAUSED -> R.string.paused.string()
        ABANDONED -> R.string.abandoned.string()
    }

    companion object {
        /**
         * Exact, case-sensitive match on the constant name. Any other input, such as "ongoing" or
         * "", yields ONGOING.
         */
        fun parse(comicStatus: String): ComicStatus {
            try {
                return valueOf(comicStatus)
            } catch (e: Exception) {
                return ONGOING
            }
        }
    }
}
