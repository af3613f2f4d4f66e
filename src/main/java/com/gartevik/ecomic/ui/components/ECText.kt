/*
 * Thin, stateless wrappers over Material 3 Text that fix the app's look. One takes the surrounding
 * content colour, one is an underlined tappable link in linkColor, and one is plain bodyMedium
 * text. Each passes the caller's modifier through.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import com.gartevik.ecomic.ui.theme.linkColor

/**
 * The colour defaults to LocalContentColor, so inside a button or surface the text takes that
 * container's content colour unless a colour is passed.
 */
@Composable
fun ECText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = LocalContentColor.current,
) {
    Text(text = text, modifier = modifier, color = color)
}

/**
 * Link-coloured, underlined text that runs onClick when tapped.
 */
@Composable
fun LinkText(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // clickable is chained after the caller's modifier, so padding passed in lies outside the
    // tappable area.
    Text(
        text = text,
        modifier = modifier.clickable(onClick = onClick),
        color = linkColor,
        textDecoration = TextDecoration.Underline,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/**
 * Remote-config text of the force update dialog (its title and message).
 */
@Composable
fun ECInternalLink(content: String, modifier: Modifier = Modifier) {
    Text(
        text = content,
        modifier = modifier,
        style = MaterialTheme.typography.bodyMedium,
    )
}
