/*
 * Provides two composable bodies for use inside AnimatedVisibility, both built from the count and
 * callback held by AnimatedActionContent. deleteContent shows a text button labelled with
 * CountLabel for the count. downloadedContent overlays a green badge with a plural label at the
 * top start and a red delete square at the bottom end. Both are member extensions on
 * AnimatedVisibilityScope, so a caller needs an instance of the class and such a scope as
 * receivers. Pressing the button or the delete square hands control to the same action.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.DownloadDone
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.app.CountLabel
import com.gartevik.ecomic.ui.theme.GreenColor500
import com.gartevik.ecomic.ui.theme.WhiteColorNoDark
import com.gartevik.ecomic.ui.theme.redColor

// Animated contents that show a count and trigger a single action.
class AnimatedActionContent(
    private val count: Int,
    private val action: (() -> Unit),
) {

    /**
     * A primary-colored text button whose content is CountLabel for count, with action passed
     * directly as its press handler.
     */
    @Composable
    fun AnimatedVisibilityScope.deleteContent() {
        ECTextButton(
            modifier = Modifier.padding(end = 5.dp),
                action = action,
                colors = ButtonDefaults.textButtonColors(
                    contentColor = MaterialTheme.colorScheme.primary
                ),
            content = {CountLabel(state = count)})
    }

    /**
     * A full-size Box stacks the badge first and then the delete layer, so the delete square draws
     * on top wherever the two overlap.
     */
    @Composable
    fun AnimatedVisibilityScope.downloadedContent() {
        Box(modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Padding placed before clip and background shifts the badge 5dp down without coloring
            // that gap. The padding placed after background adds space inside the green area.
            Row(modifier = Modifier
                .padding(top = 5.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(GreenColor500)
                .padding(horizontal = 7.dp, vertical = 3.dp),
                verticalAlignment = Alignment.Top) {
                Icon(
                    imageVector = Icons.Rounded.DownloadDone, tint = WhiteColorNoDark,
                    contentDescription = "Download done", modifier = Modifier.size(18.dp)
                )
                // count is passed twice, once to pick the plural form and once as the format
                // argument. For a count of 3, the form for 3 is chosen and then filled with 3.
                Text(
                    text = pluralStringResource(
                        R.plurals.read_more_chapter_and_download,
                        count,
                        count
                    ),
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(start = 3.dp), maxLines = 1,
                    style = MaterialTheme.typography.bodySmall,
                    textAlign = TextAlign.End, color = WhiteColorNoDark
                )
            }
            // This inner full-size Box gives the delete square a BoxScope to align against,
            // independent of the outer Box's TopStart alignment.
            Box(modifier = Modifier.fillMaxSize()) {
                // Only the top-start corner is rounded, so the 40dp square sits flush in the
                // bottom-end corner.
                Box(modifier = Modifier
                    .size(40.dp)
                    .align(Alignment.BottomEnd)
                    .clip(RoundedCornerShape(topStart = 10.dp))
                    .background(redColor())
                    .debounceClickable {
                        // This is the same callback that deleteContent uses, so both variants
                        // trigger the one action supplied to the constructor.
                        action.invoke()
                    }) {
                    Icon(imageVector = Icons.Rounded.Delete, tint = Color.White,
                        contentDescription = "Delete", modifier = Modifier
                            .size(24.dp)
                            .align(Alignment.Center))
                }
            }
        }
    }
}
