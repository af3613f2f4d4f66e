/*
 * Suspend wrapper that asks the given FocusRequester to take focus.
 */
package com.gartevik.ecomic.ui.feature.search

import androidx.compose.ui.focus.FocusRequester

internal suspend fun topAppBarSearchFocus(
    focusRequester: FocusRequester,
) {
    focusRequester.requestFocus()
}
