/*
 * Builds the search field's keyboard action, which submits the current query text and then clears
 * focus without forcing it.
 */
package com.gartevik.ecomic.ui.feature.comics

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

fun onSearchInBar(
    onSearch: (String) -> Unit,
    focusManager: FocusManager,
    query: MutableState<String>
): KeyboardActionScope.() -> Unit = { onSearch(query.value); focusManager.clearFocus(false) }
