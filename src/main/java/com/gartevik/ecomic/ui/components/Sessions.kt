/*
 * Declares eleven constants, MENU through FOOTER, with no fields or behavior.
 */
package com.gartevik.ecomic.ui.components

enum class Sessions {
    MENU,
    NOTIFICATION,
    SEARCH,
    TRENDING,
    HISTORY,
    SUGGESTION,
    RATING,
    NEWEST,
    UPDATED,
    GENRES,
    FOOTER
}
