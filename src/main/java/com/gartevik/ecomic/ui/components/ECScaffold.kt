/*
 * Wraps the Material 3 Scaffold and passes every argument through unchanged. Its one difference is
 * that contentWindowInsets has no default, so each caller must choose which system insets the
 * content avoids.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.FabPosition
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * contentColor defaults from containerColor through contentColorFor, so a caller that overrides
 * only containerColor still gets a matching text and icon color.
 */
@Composable
fun ECScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = { },
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = contentColorFor(containerColor),
    contentWindowInsets: WindowInsets,
    content: @Composable (PaddingValues) -> Unit
) {
    // The content lambda receives the PaddingValues that Scaffold computes from the bars and
    // insets. Content must apply that padding itself or it will draw under the top and bottom
    // bars.
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = bottomBar,
        snackbarHost = snackbarHost,
        floatingActionButton = floatingActionButton,
        floatingActionButtonPosition = floatingActionButtonPosition,
        containerColor = containerColor,
        contentColor = contentColor,
        contentWindowInsets = contentWindowInsets,
        content = content
    )
}
