/*
 * Renders a single-line section header made of an icon, a title that fills the remaining width,
 * and an optional trailing arrow button. The caller's modifier is applied before the horizontal
 * and vertical padding, so the padding falls inside any size the caller sets.
 */
package com.gartevik.ecomic.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.blackColor

@Composable
fun TitleView(modifier: Modifier, @DrawableRes iconRes: Int, titleText: String, action: (() -> Unit)? = null) {
    Row(
        modifier.padding(horizontal = PARENT_PADDING).padding(top = 16.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title also serves as the icon's content description.
        Image(painter = painterResource(id = iconRes), contentDescription = titleText, modifier = Modifier.size(28.dp))
        // weight(1f) makes the text take the width left over after the icon and arrow, so a long
        // title is cut with an ellipsis and the arrow stays on the row.
        Text(
            titleText,
            modifier = Modifier.padding(start = 8.dp, end = 5.dp).weight(1f),
            color = blackColor,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.titleMedium,
            maxLines = 1
        )
        // The action area is shown only when an action is passed: an arrow that runs it on a tap.
        AnimatedVisibility(visible = action != null) {
            // The ?. call matters during the exit animation: the button can still be on screen
            // after action becomes null, and a tap then does nothing.
            IconButton(onClick = { action?.invoke() }) {
                Icon(imageVector = Icons.AutoMirrored.Rounded.KeyboardArrowRight, contentDescription = titleText)
            }
        }
    }
}
