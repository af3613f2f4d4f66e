/*
 * Draws one downloaded-comic card. A full-width box of fixed card height holds a background built
 * from the cover URL. Over it, a clickable row places the cover, with a file-size label and an
 * open button, next to a column showing the title and then either a completion button or a
 * progress bar with tags. All data and callbacks come in through the constructor and are read only
 * when invoke runs inside a composition, so the class keeps no state of its own. Row clicks and
 * open-button clicks pass the same id, web URL and source triple to their callbacks.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.ui.theme.COMIC_CARD_VERTICAL_HEIGHT
import com.gartevik.ecomic.ui.theme.COMIC_CARD_VERTICAL_WIDTH
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.getBlackColor
import com.gartevik.ecomic.ui.theme.getWhiteColor

/**
 * The star-projected callbacks and tags are never called or read here; they are forwarded as they
 * are to ComicTags, together with id.
 */
class ComicItemDownloadedContent (
    private val coverUrl:String,
    private val onItemClick:(Long, String, String) -> Unit,
    private val id:Long,
    private val webUrl:String,
    private val comicSource:String,
    private val fileSize:String,
    private val onOpenClick:(Long, String, String) -> Unit,
    private val progress:Float,
    private val title:String,
    private val downloadIndex: Int,
    private val onRetry: () -> Unit,
    private val pageIndex: Int,
    private val showTag:Boolean,
    private val onTagClick:Function1<*,Unit>,
    private val onLongClick:Function1<*,Unit>,
    private val content:Function2<*,*,Unit>,
    private val tags:List<*>
) {
    /**
     * Marked operator so a built instance can be rendered by calling it like a function, e.g.
     * ComicItemDownloadedContent(...)().
     */
    @Composable
    operator fun invoke() {
        var rootReceiver = Modifier

        Box(
            modifier = rootReceiver.fillMaxWidth(1.0f)
                    .height(COMIC_CARD_VERTICAL_HEIGHT),
            contentAlignment = Alignment.TopStart,
        ) {
            // Box stacks its children in call order, so this background is drawn first and the row
            // below is painted over it.
            BackgroundVerticalComic(coverUrl)

            val rowReceiver = Modifier
            val rowModifier = rowReceiver.height(COMIC_CARD_VERTICAL_HEIGHT)
            // The row matches the outer box height, and a tap on it sends id, webUrl and
            // comicSource to onItemClick.
            Row(
                modifier = rowModifier.debounceClickable {
                    onItemClick(
                        id,
                        webUrl,
                        comicSource
                    )
                },
                verticalAlignment = Alignment.Top
            ) {

                var coverReceiver = Modifier
                // The cover area has the fixed card width and fills the row's height, which is
                // COMIC_CARD_VERTICAL_HEIGHT.
                var coverModifier = coverReceiver.width(COMIC_CARD_VERTICAL_WIDTH).fillMaxHeight(1.0f)
                Box(
                    modifier = coverModifier
                ) {
                    var imageReceiver = Modifier
                    var imageModifier = imageReceiver.fillMaxSize(1.0f)
                    // Comic Image
                    ComicImage(
                        modifier = imageModifier,
                        coverUrl = coverUrl
                    )
                    // File size text
                    val isSizeHidden = fileSize.isEmpty() || fileSize == "0 B"
                    // An empty string or exactly "0 B" hides the label, while "12 MB" or even "0
                    // KB" is still shown, because only those two values are matched.
                    if (!isSizeHidden) {
                        val sizeReceiver = Modifier
                        // Clip comes before background so the RectangleShape fill is cut to the
                        // label's rounded top-start corner.
                        var sizeClip = sizeReceiver.clip(
                            shape = RoundedCornerShape(
                                topStart = 5.dp
                            )
                        )
                        // Padding is chained after background, so the inset of 5dp left and right
                        // and 2dp top and bottom lies inside the tinted area around the text.
                        var sizeBackground = sizeClip.background(
                            color = getWhiteColor().copy(
                                alpha = 0.90f
                            ),
                            shape = RectangleShape,
                        ).padding(5.dp, 2.dp)
                        // Aligned to the cover's bottom-end corner; align is available because
                        // this Text is a direct child of the cover Box.
                        Text(
                            modifier = sizeBackground.align(Alignment.BottomEnd),
                            text = fileSize,
                            color = getBlackColor(),
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }

                    var openReceiver = Modifier
                    var openClip = openReceiver.clip(
                        shape = RoundedCornerShape(bottomStart = 4.dp)
                    )
                    // Uses the same clip-then-background order as the size label, but rounds only
                    // the bottom-start corner and uses a lighter 0.6 alpha white.
                    var openBackground = openClip.background(color = Color.White.copy(alpha = 0.6f),shape=RectangleShape)

                    // A 32dp square at the cover's top-end corner; its click sends the same triple
                    // as the row click, but to onOpenClick.
                    Box(
                        modifier = openBackground.size(32.dp).align(Alignment.TopEnd).debounceClickable {
                                onOpenClick(
                                    id,
                                    webUrl,
                                    comicSource
                                )
                            }
                    ) {
                        // Open icon
                        Icon(
                            imageVector = Icons.AutoMirrored.Rounded.OpenInNew,
                            contentDescription = "Open",
                            modifier = Modifier.size(20.dp).align(Alignment.Center),
                        )
                    }
                }
                // Column Div
                Column(
                    modifier = Modifier.padding(start = 5.dp).weight(1.0f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Title
                    Column(modifier = Modifier.fillMaxWidth(1.0f).weight(1.0f)) {
                        // basicMarquee comes last so the single-line title scrolls horizontally
                        // within the padded width when it is too long to fit.
                        Text(
                            modifier = Modifier
                                .fillMaxWidth(1.0f)
                                .padding(start = 0.dp, top = 4.dp, end = PARENT_PADDING, bottom = 0.dp)
                                .basicMarquee(),
                            text = title,
                            color = getBlackColor(),
                            maxLines = 1,
                            style = MaterialTheme.typography.titleMedium
                        )
                        // Shown once the download is complete
                        AnimatedVisibility(
                            visible = (progress==1.0f),
                            enter = fadeIn(),
                            exit = fadeOut()
                        ) {
                            // Only composed when progress is exactly 1.0f; the label is
                            // downloadIndex as a plain number, and a tap calls onRetry with no
                            // arguments.
                            TextButton(onClick = onRetry) {
                                Text(text = downloadIndex.toString())
                            }
                        }
                    }

                    // Progress
                    AnimatedVisibility(
                        visible = (progress != 1.0f),
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        // Visible for any progress other than exactly 1.0f, so 0.999f still shows
                        // it; progress is scaled to a percentage, e.g. 0.42 becomes 42, and
                        // pageIndex is passed as arrowAnimateTo.
                        ProgressBar(
                            arrowAnimateTo = pageIndex,
                            progress = progress * 100
                        )
                    }

                    // Tags
                    AnimatedVisibility(
                        modifier = Modifier.weight(1.0f),
                        visible = (progress != 1.0f),
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        // Uses the same visibility test as the progress bar, so tags disappear
                        // once the download completes; its weight of 1 shares the column's
                        // leftover height with the title column while both are shown.
                        ComicTags(
                            showTag = showTag,
                            onTagClick = onTagClick,
                            id = id,
                            onLongClick = onLongClick,
                            content=content,
                            tags=tags,
                        )
                    }
                }
            }
        }
    }
}
