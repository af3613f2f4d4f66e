/*
 * Draws an error icon centred in its box, with the message under it when one is given. When the
 * message is null, the icon's content description falls back to "Error".
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.R

/**
 * size sets only the icon's width and height. textColor applies only to the message text.
 */
@Composable
fun ErrorView(
    modifier: Modifier,
    size: Dp = 80.dp,
    message: String?,
    textColor: Color,
    onClick: () -> Unit = {},
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_error),
                contentDescription = message ?: "Error",
                modifier = Modifier.size(size),
            )

            // With softWrap false, the text breaks only at explicit newlines. At most two such
            // lines are shown, and the rest is cut off with an ellipsis.
            if (message != null) {
                Text(
                    modifier = Modifier.padding(top = 2.dp),
                    text = message,
                    color = textColor,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
