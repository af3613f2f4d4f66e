/*
 * Draws one bookmarked-comic card as layers stacked in a full-size Box. The cover image comes
 * first, then the tags at the top-left, a tappable white corner with an icon at the top-right, and
 * an optional badge strip along the bottom. Every value the card shows or reports comes from the
 * constructor, and invoke only lays them out. Tapping the corner passes comicId and comicLink back
 * through onClick.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.theme.AppIconBackGroundColor
import com.gartevik.ecomic.ui.theme.Red100
import com.gartevik.ecomic.ui.theme.SMALL_CARD_ROUNDED_CORNER_SIZE
import com.gartevik.ecomic.ui.theme.whiteColor

/**
 * Holds the card's data and its callback; a null badge hides the bottom strip.
 */
class BookmarkComicCardContent(
    private val imageUrl: String,
    private val tags: List<String>,
    private val onClick: (Long, String) -> Unit,
    private val comicId: Long,
    private val comicLink: String,
    private val badge: String?
) {
    @Composable
    operator fun invoke() {
        Box(modifier = Modifier.fillMaxSize()) {
            // Drawn first so every later child of the Box sits on top of the image.
            ComicImage(
                modifier = Modifier.fillMaxSize(),
                imageUrl = imageUrl
            )
            Tags(
                modifier = Modifier
                    .padding(
                        start = 5.dp,
                        top = 5.dp
                    )
                    .align(Alignment.TopStart),
                isSmallSize = true,
                shape = RoundedCornerShape(4.dp),
                stringList = tags
            )
            // A 36dp square with only its bottom-left corner rounded, so it reads as a tab cut
            // into the card's top-right corner.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(36.dp)
                    .clip(RoundedCornerShape(bottomStart = SMALL_CARD_ROUNDED_CORNER_SIZE))
                    .background(whiteColor)
                    .debounceClickable {
                        // Reports this card's own id and link, not any value taken from the tap
                        // itself.
                        onClick(comicId, comicLink)
                    }
            ) {
                // The icon is 24dp plus 5dp padding on each side, 34dp in all, pinned top-end
                // inside the 36dp box, which leaves 2dp of white on its left and bottom.
                Icon(
                    modifier = Modifier
                        .padding(5.dp)
                        .size(24.dp)
                        .align(Alignment.TopEnd),
                    painter = painterResource(R.drawable.alert_icon),
                    contentDescription = "Unknown",
                    tint = AppIconBackGroundColor.copy(
                        alpha = .5f
                    )
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
            ) {
                // The strip fades in and out as badge turns non-null or null. During the exit
                // animation the Text is still composed, so it gets an empty string in place of
                // null.
                AnimatedVisibility(
                    visible = badge != null,
                ) {
                    // Modifier order matters here: the outer 2dp padding is a margin outside the
                    // red pill, clip and background paint the pill, and the inner 6dp padding
                    // keeps the text off its edges.
                    Text(
                        modifier = Modifier
                            .padding(2.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Red100)
                            .padding(6.dp)
                            .fillMaxWidth(),
                        text = badge ?: "",
                        color = Color.White,
                        fontSize = 9.sp,
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.W400
                    )
                }
            }
        }
    }
}
