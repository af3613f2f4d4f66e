/*
 * Draws underlined link-coloured text that responds to clicks through a debounced handler, with
 * repeat clicks spaced by 250 ms.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.common.extensions.debounceClickable
import com.gartevik.ecomic.ui.theme.linkColor

@Composable
fun LinkTextButton(modifier: Modifier, text: String, onClick: () -> Unit) {
    Text(
        text = text,
        modifier = modifier
            .wrapContentSize()
            .clip(MaterialTheme.shapes.small)
            .debounceClickable(
                debounceInterval = 250L,
                onClick = onClick
            )
            .padding(horizontal = 6.dp, vertical = 2.dp),
        color = linkColor,
        textDecoration = TextDecoration.Underline,
        style = MaterialTheme.typography.titleSmall,
    )
}
