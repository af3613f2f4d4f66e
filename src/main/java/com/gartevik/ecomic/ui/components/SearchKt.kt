/*
 * Adds one pill-shaped search entry to a lazy list. The entry is a bordered row holding a search
 * icon and a one-line label read from a string resource, and tapping anywhere on it runs the
 * caller's goToSearch callback.
 */
package com.gartevik.ecomic.ui.components

import androidx.annotation.StringRes
import androidx.compose.foundation.border
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.gartevik.ecomic.common.extensions.debounceClickable
import com.gartevik.ecomic.R

/**
 * The item is registered under key, so key has to be distinct from the other item keys in the same
 * list. res is looked up with stringResource, so it must be a string resource id.
 */
fun LazyListScope.search(@StringRes res: Int, key: Sessions, goToSearch: () -> Unit){
    item(key = key) {
        // Modifier order sets the layout. The first padding insets the pill from the list edges.
        // Clip and border both use RoundedCornerShape(100), which is 100 percent corners, so the
        // 50dp-high row gets fully rounded ends. Because the inner padding comes after the click
        // modifier, the icon and text sit away from the border while the whole pill still takes
        // taps.
        Row(modifier = Modifier
            .padding(horizontal = 16.dp)
            .height(50.dp)
            .fillMaxWidth(1f)
            .clip(RoundedCornerShape(100))
            .border(1.dp, MaterialTheme.colorScheme.secondary, RoundedCornerShape(100))
            .background(Color.Transparent)
            .debounceClickable(
                disableAd = true,
                onClick = goToSearch
            )
            .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically) {
            // The icon uses the same secondary color as the border and the label, so the pill
            // shows in a single tint.
            Icon(
                modifier = Modifier.size(20.dp),
                painter = painterResource(id = R.drawable.search_icon_outlined),
                tint = MaterialTheme.colorScheme.secondary,
                contentDescription = "Search"
            )
            // One line with an ellipsis cuts off a long label instead of letting it grow past the
            // 50dp row height.
            Text(modifier = Modifier
                .padding(start = 10.dp),
                overflow = TextOverflow.Ellipsis, maxLines = 1,
                style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.secondary, text = stringResource(id = res))
        }
    }
}
