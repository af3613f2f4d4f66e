/*
 * Draws a centered empty-state block with an image, a semibold title, an optional subtitle and any
 * extra caller content stacked below. The outer Box pads the caller's area and centers its child.
 * The inner Column only wraps its content, so the stack stays compact in the middle instead of
 * stretching to fill the space.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.secondaryTextColor

/**
 * The title also serves as the image's content description. The color parameter tints only the
 * title, because the subtitle always uses secondaryTextColor.
 */
@Composable
fun NoDataPage(
    modifier: Modifier,
    title: String,
    color: Color = secondaryTextColor,
    iconRes: Int = R.drawable.ic_no_data,
    width: Dp = 300.dp,
    height: Dp = 120.dp,
    subtitle: String? = null,
    content: @Composable ColumnScope.() -> Unit = {}
) {
    // PARENT_PADDING is appended after the caller's modifier, so it insets the content within
    // whatever size the caller sets.
    Box(
        modifier = modifier.padding(PARENT_PADDING),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.wrapContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The drawable is sized into a width by height box, which is 300 by 120 dp by default.
            Image(
                painter = painterResource(iconRes),
                contentDescription = title,
                modifier = Modifier.size(width, height),
            )
            Text(
                text = title,
                modifier = Modifier.padding(top = 12.dp),
                color = color,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium
            )
            // The subtitle is skipped only when it is null. An empty string still adds a Text with
            // its 6 dp top gap.
            if (subtitle != null) Text(
                text = subtitle,
                modifier = Modifier.padding(top = 6.dp),
                color = secondaryTextColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            // Caller content runs in ColumnScope, so it stacks under the text and is centered
            // horizontally like the other items.
            content()
        }
    }
}
