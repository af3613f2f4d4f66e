/*
 * Builds the reader's top bar in Compose as a full-width column holding one row. The row contains
 * a round back button, then a title block that takes the remaining width, then a fading slot
 * driven by visible. Sizes and colours come from theme constants. Both tap targets use
 * debounceClickable, and they call the onBack and onTitleClick callbacks supplied by the caller.
 */
package com.gartevik.ecomic.ui.feature.reader

import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.common.extensions.debounceClickable
import com.gartevik.ecomic.ui.theme.ICON_BUTTON_SIZE
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.TOP_APP_BAR_HEIGHT
import com.gartevik.ecomic.ui.theme.blackColor
import com.gartevik.ecomic.ui.theme.primaryTextColor
import com.gartevik.ecomic.ui.theme.secondaryTextColor

/**
 * Draws the reader's top bar: a back button, then the comic and chapter titles, which open the
 * comic's detail when tapped.
 */
@Composable
internal fun topAppBarContent(
    comicTitle: String,
    chapterTitle: String,
    totalPages: String,
    visible: Boolean,
    onBack: () -> Unit,
    onTitleClick: () -> Unit
) {
    // The row applies statusBarsPadding before height, so TOP_APP_BAR_HEIGHT is measured below the
    // system bar. The bar's total height is therefore the status-bar inset plus that constant.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Main Top Bar Row
        Row(
            modifier = Modifier
                .statusBarsPadding()
                .padding(start = 10.dp)
                .height(TOP_APP_BAR_HEIGHT)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back button
            Box(
                modifier = Modifier
                    .size(ICON_BUTTON_SIZE)
                    .clip(RoundedCornerShape(50))
                    .debounceClickable(onClick = onBack),
                contentAlignment = Alignment.TopStart
            ) {
                // The icon's own align(Center) overrides the Box's TopStart alignment. The Box is
                // ICON_BUTTON_SIZE and clipped to a circle by 50 percent corners, so the clickable
                // area drawn around the 24 dp glyph is round and larger than the glyph.
                Icon(
                    imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                    contentDescription = "Back",
                    modifier = Modifier.size(24.dp).align(Alignment.Center),
                    tint = blackColor
                )
            }

            // Title and subtitle section
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 5.dp, end = PARENT_PADDING)
                    .clip(MaterialTheme.shapes.small)
                    .debounceClickable(onClick = onTitleClick),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Padding comes before clip and debounceClickable, so the clipped, clickable area
                // excludes the 5 dp start and PARENT_PADDING end gaps. weight(1f) lets the titles
                // take whatever width the back button leaves. Each line is cut to one line with an
                // ellipsis.
                Text(
                    text = comicTitle,
                    color = primaryTextColor,
                    style = MaterialTheme.typography.labelLarge,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // totalPages is appended with no separator, so it must carry its own spacing. For
                // example, chapterTitle "Ch 3" with totalPages " (12)" shows as "Ch 3 (12)", and
                // the ellipsis cuts the joined string.
                Text(
                    text = chapterTitle + totalPages,
                    color = secondaryTextColor,
                    style = MaterialTheme.typography.labelSmall,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            androidx.compose.animation.AnimatedVisibility(
                visible = visible,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
            }
        }
    }
}
