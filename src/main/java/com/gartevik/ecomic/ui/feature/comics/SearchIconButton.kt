/*
 * Shows a search icon button that submits the current query text and then clears keyboard focus.
 */
package com.gartevik.ecomic.ui.feature.comics

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager

@Composable
internal fun SearchIconButton(
    onSearch: (String) -> Unit,
    focusManager: FocusManager,
    query: MutableState<String>
) {
    // The lambda reads query.value on each click, so it sends the latest typed text even though
    // remember is not keyed on query.
    IconButton(onClick = remember(onSearch, focusManager) { { onSearch(query.value); focusManager.clearFocus(false) } }) {
        Icon(Icons.Filled.Search, contentDescription = null)
    }
}
