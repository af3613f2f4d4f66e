/*
 * Renders a compact outlined button showing the current branch name, which opens a dropdown
 * listing every key of the branch map. Picking an entry passes that key to onBranchSelected and
 * closes the menu. The open or closed state lives only inside this composable, so callers control
 * just the data and the selection callback.
 */
package com.gartevik.ecomic.ui.components.chapterbranch

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Translate
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.ui.components.ECOutlinedButton

@Composable
fun ChapterBranchView(
    modifier: Modifier = Modifier,
    chapterBranchUiState: ChapterBranchUiState,
    onBranchSelected: (String) -> Unit,
) {
    // Kept with remember, so the flag survives recomposition but resets when the view leaves
    // composition or on configuration change.
    var isExpanded by remember { mutableStateOf(false) }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Enabled only when the map has two or more entries, so with zero or one branch the menu
        // can never open.
        ECOutlinedButton(
            modifier = Modifier.height(32.dp),
            onClick = { isExpanded = true },
            enabled = chapterBranchUiState.branch.size > 1,
            shape = MaterialTheme.shapes.small,
            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp)
        ) {
            val iconSize = 18.dp
            // The current branch name doubles as the icon's content description, so screen readers
            // announce which branch is active.
            Icon(
                modifier = Modifier.size(iconSize),
                imageVector = Icons.Rounded.Translate,
                contentDescription = chapterBranchUiState.currentBranch,
                tint = MaterialTheme.colorScheme.secondary
            )
            // Shown exactly as stored, unlike the menu entries below, which are uppercased.
            Text(
                modifier = Modifier.padding(start = 4.dp),
                text = chapterBranchUiState.currentBranch,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.secondary
            )
        }
        // Because it sits in the same Box, the menu anchors to the button, and dismissing it by
        // tapping outside or pressing back clears the flag.
        DropdownMenu(
            expanded = isExpanded,
            onDismissRequest = { isExpanded = false }
        ) {
            // Items are listed in the order of the branch names and shown uppercased. The callback
            // gets the raw name, so case is not changed on selection.
            chapterBranchUiState.branch.keys.forEach {
                DropdownMenuItem(
                    text = {
                        Text(
                            text = it.uppercase(),
                            modifier = Modifier.padding(end = 15.dp)
                        )
                    },
                    onClick = {
                        onBranchSelected(it)
                        isExpanded = false
                    }
                )
            }
        }
    }
}
