/*
 * Draws novel cards for lists and grids: a wide card, a bookmark grid cell with a follow button, a
 * plain grid cell, a loading placeholder, and the tag labels. Each card stacks a NovelImage cover
 * in a Box, lays tags and an info label over it, and puts the name below. NovelImage places a
 * watermark under the loaded image, beside a fold graphic. A tap on a card passes id, webUrl and
 * comicSource to onItemClick, and the bookmark cell's corner button sends id and comicSource to
 * onFollowClick.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartevik.ecomic.common.extensions.debounceClickable
import com.gartevik.ecomic.R
import com.gartevik.ecomic.model.Tag
import com.gartevik.ecomic.ui.theme.AppIconBackGroundColor
import com.gartevik.ecomic.ui.theme.BlueColor1
import com.gartevik.ecomic.ui.theme.COMIC_CARD_HEIGHT
import com.gartevik.ecomic.ui.theme.GreenColor500
import com.gartevik.ecomic.ui.theme.ITEM_PADDING
import com.gartevik.ecomic.ui.theme.NOVEL_CARD_WIDTH
import com.gartevik.ecomic.ui.theme.OrangeColor
import com.gartevik.ecomic.ui.theme.SMALL_CARD_ROUNDED_CORNER_SIZE
import com.gartevik.ecomic.ui.theme.SMALL_NOVEL_CARD_HEIGHT
import com.gartevik.ecomic.ui.theme.WhiteColorNoDark
import com.gartevik.ecomic.ui.theme.blackColor
import com.gartevik.ecomic.ui.theme.loadingColor
import com.gartevik.ecomic.ui.theme.redColor
import com.gartevik.ecomic.ui.theme.textGreyColor
import com.gartevik.ecomic.ui.theme.whiteColor


/** Inset of the info and count labels drawn over a cover. */
private val START_DETAILS_PADDING = 4.dp

/** The label a tag shows, as the sources mark it (HOT, FULL, NEW). */
private val Tag.tagName: String get() = name

/** HOT is the tag that blinks (when the caller enables animation). */
private val Tag.isAnimation: Boolean get() = this == Tag.HOT

/**
 * Wide card of width NOVEL_CARD_WIDTH: a cover box with tags at its top start and an optional info
 * label at its bottom, then the name. Tapping anywhere in the column calls onItemClick with id,
 * webUrl and comicSource, in that order.
 */
@Composable
fun NovelCard(
    modifier: Modifier = Modifier,
    id: Long = 0,
    comicSource: String,
    webUrl: String,
    cover: String,
    name: String,
    info: String?,
    tags: List<Tag> = emptyList(),
    onItemClick: (Long, String, String) -> Unit
) {
    val shape = MaterialTheme.shapes.extraSmall
    Column(
        modifier = modifier
            .width(NOVEL_CARD_WIDTH)
            .clip(shape)
            .debounceClickable { onItemClick(id, webUrl, comicSource) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Novel overview
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 4.dp)
                .height(COMIC_CARD_HEIGHT),
            contentAlignment = Alignment.TopStart
        ) {
            // Box children draw in order, so Tags and the info row sit on top of the cover.
            // Padding comes before height in the box's modifier, so COMIC_CARD_HEIGHT is the inner
            // height and the box is 12dp taller (8dp top plus 4dp bottom).
            NovelImage(
                modifier = Modifier.fillMaxSize(),
                cover
            )
            // Tags is called without enableAnimation, which defaults to false, so HOT labels here
            // stay at full alpha.
            Tags(
                modifier = Modifier.padding(top = 8.dp).align(Alignment.TopStart),
                tags = tags
            )
            // The row spans the cover's width at its bottom, so the info label starts at the
            // bottom start corner.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The label fades in and out as info switches between null and non-null. The inner
                // null check lets info smart-cast to String for the format argument and guards the
                // content while info is null.
                androidx.compose.animation.AnimatedVisibility(
                    visible = info != null
                ) {
                    // The padding(horizontal, vertical) overload gives 4dp sideways and 6dp up and
                    // down outside the dark pill. The trailing 2dp padding insets the text inside
                    // the pill.
                    if (info != null) Text(
                        // info type novel
                        text = stringResource(R.string.chapter_name_info, info),
                        modifier = Modifier
                            .padding(
                                START_DETAILS_PADDING,
                                vertical = START_DETAILS_PADDING + 2.dp,
                            )
                            .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(4.dp))
                            .padding(2.dp),
                        color = whiteColor,
                        style = MaterialTheme.typography.labelMedium,
                    )
                }
            }
        } // Text
        // An empty name drops the title block entirely, so the card gets shorter. Otherwise
        // minLines and maxLines of 2 fix the title at two lines and ellipsize longer names, so all
        // cards with a title have the same height.
        if (name.isNotEmpty()) Text(
            text = name,
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(top = 2.dp, bottom = 5.dp),
            color = blackColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2,
            style = MaterialTheme.typography.labelMedium,
        )
        // Adds 5dp below the title, on top of the title's own 5dp bottom padding.
        Spacer(modifier = Modifier.height(5.dp))
    }
}

/**
 * Cover with a fold graphic on its end side. The weighted Box takes whatever Row width the fold
 * Image leaves, and the fold fills the height at its own width. borderWidth stays 0dp unless a
 * caller passes one, and every caller in this file uses the default.
 */
@Composable
fun NovelImage(
    modifier: Modifier,
    url: String, borderWidth: Dp = 0.dp
) {
    Row(
        modifier = modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Rounds only the start corners, so the cover meets the fold image with a square edge.
        val rightCorner = RoundedCornerShape(topStart = 4.dp, bottomStart = 4.dp)
        Box(
            modifier = Modifier
                .weight(1f)
                .clip(rightCorner)
                .border(borderWidth, Color.Black.copy(alpha = 0.5f), rightCorner)
                .background(Color.Black.copy(alpha = 0.6f), RectangleShape),
            contentAlignment = Alignment.TopStart
        ) {
            // The watermark is drawn first and ECAsyncImage second, so the latter paints over the
            // watermark wherever it draws.
            Image(
                modifier = Modifier.fillMaxSize(),
                painter = painterResource(id = R.drawable.background_novel),
                contentDescription = "comic fan watermark"
            )
            // The url is passed as a lambda that returns it.
            ECAsyncImage(modifier = Modifier.fillMaxSize(), imageUrl = { url })
        }
        Image(
            modifier = Modifier.fillMaxHeight(),
            painter = painterResource(id = R.drawable.novel_card_fold),
            contentDescription = "Novel"
        )
    }
}

/**
 * Placeholder sized like NovelCard: the same width, a cover block with the same padding and
 * height, and a 40dp block where the title goes, both filled with loadingColor. It takes no
 * parameters and has no click handler.
 */
@Composable
fun LoadingNovelCard() {
    Column(
        modifier = Modifier.width(NOVEL_CARD_WIDTH),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 4.dp)
                .height(COMIC_CARD_HEIGHT)
                .clip(MaterialTheme.shapes.small)
                .background(loadingColor, RectangleShape)
        )
        Box(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .padding(top = 2.dp, bottom = 5.dp)
                .fillMaxWidth()
                .height(40.dp).clip(MaterialTheme.shapes.small)
                .background(loadingColor, RectangleShape)
        )
    }
}

/**
 * Bookmark grid cell that fills the width it is given. It shows the cover with a follow button in
 * its top end corner and an optional update label at the bottom, then a one-line name and a
 * chapter line. The experimental opt-in covers basicMarquee.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun BookmarkNovelCardGrid(
    modifier: Modifier = Modifier,
    id: Long = 0,
    comicSource: String,
    webUrl: String,
    cover: String,
    name: String,
    info: String?,
    updateContent: String?,
    onFollowClick: (Long, String) -> Unit,
    onItemClick: (Long, String, String) -> Unit
) {
    val shape = MaterialTheme.shapes.extraSmall
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .debounceClickable { onItemClick(id, webUrl, comicSource) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Novel overview
        Box(
            modifier = Modifier
                .padding(start = 4.dp, top = 5.dp, end = 4.dp)
                .fillMaxWidth()
                .height(SMALL_NOVEL_CARD_HEIGHT),
            contentAlignment = Alignment.TopStart
        ) {
            // NovelImage goes first, so the follow button and update label draw over it. Padding
            // comes before height, so the box is SMALL_NOVEL_CARD_HEIGHT plus 5dp tall.
            NovelImage(modifier = Modifier.fillMaxSize(), url = cover)
            // Follow button in the top end corner
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(36.dp)
                    .clip(RoundedCornerShape(topEnd = 2.dp, bottomStart = SMALL_CARD_ROUNDED_CORNER_SIZE))
                    .background(whiteColor, RectangleShape)
                    .debounceClickable { onFollowClick(id, comicSource) },
                contentAlignment = Alignment.TopStart,
            ) {
                // The 24dp icon plus 5dp padding takes 34dp, placed at the top end of the 36dp
                // button. The button's own click calls onFollowClick with id and comicSource
                // rather than the card's onItemClick.
                Icon(
                    modifier = Modifier
                        .padding(5.dp)
                        .size(24.dp)
                        .align(Alignment.TopEnd),
                    painter = painterResource(id = R.drawable.ic_gratitude_heart),
                    contentDescription = "Unknown",
                    tint = AppIconBackGroundColor.copy(alpha = 0.5f)
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // updateContent is shown as given, with no string resource, at 8sp on a dark pill.
                // The inner null check allows the smart cast while the label is hidden.
                androidx.compose.animation.AnimatedVisibility(
                    visible = updateContent != null
                ) {
                    if (updateContent != null) Text(
                        // info type novel
                        text = (updateContent),
                        modifier = Modifier
                            .padding(
                                start = 4.dp,
                                top = 2.dp,
                                bottom = 1.dp
                            )
                            .background(
                                blackColor.copy(alpha = 0.6f),
                                RoundedCornerShape(1.dp)
                            )
                            .padding(1.dp),
                        color = whiteColor,
                        fontSize = 8.sp,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }
        // The name below stays on one line. basicMarquee scrolls it sideways when it is wider than
        // the cell, rather than leaving it cut off at the ellipsis.
        Spacer(modifier = Modifier.height(2.dp))
        // Text
        Text(
            text = name,
            modifier = Modifier
                .padding(horizontal = 5.dp)
                .fillMaxWidth()
                .basicMarquee(),
            color = blackColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleSmall,
        )
        // A null info becomes an empty string, so the chapter line still takes its line height and
        // the cells line up. A non-null info is formatted through R.string.chapters.
        Text(
            text = if (info == null) "" else stringResource(R.string.chapters, info),
            modifier = Modifier
                .padding(horizontal = 5.dp)
                .basicMarquee(),
            color = textGreyColor,
            fontSize = 10.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * Grid cell whose outer padding comes before clip and the click modifier. Taps in the ITEM_PADDING
 * margin (ITEM_PADDING minus 2dp vertically) therefore fall outside the clickable area. Below the
 * cover it can show a count label, and it always shows a two-line name.
 */
@Composable
fun NovelCardGrid(
    modifier: Modifier = Modifier,
    id: Long = 0,
    comicSource: String,
    count: Long?,
    webUrl: String,
    cover: String,
    name: String,
    info: String?,
    tags: List<Tag> = emptyList(),
    onItemClick: (Long, String, String) -> Unit
) {
    val shape = MaterialTheme.shapes.extraSmall
    Column(
        modifier = modifier
            .padding(horizontal = ITEM_PADDING, vertical = ITEM_PADDING - 2.dp)
            .clip(shape)
            .fillMaxWidth()
            .debounceClickable { onItemClick(id, webUrl, comicSource) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .padding(bottom = 5.dp)
                .fillMaxWidth()
                .height(SMALL_NOVEL_CARD_HEIGHT),
            contentAlignment = Alignment.TopStart
        ) {
            // Padding before height makes this box SMALL_NOVEL_CARD_HEIGHT plus 5dp tall, and
            // NovelImage is drawn under the tags and label.
            NovelImage(modifier = Modifier.fillMaxSize(), url = cover)
            // Tags again run with the default enableAnimation of false.
            Tags(modifier = Modifier.padding(top = 8.dp).align(Alignment.TopStart), tags = tags)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Same label as in NovelCard but smaller: 4dp padding each way, 2dp corners, 1dp
                // inner padding and labelSmall.
                androidx.compose.animation.AnimatedVisibility(
                    visible = info != null
                ) {
                    // The label text is formatted through the same string resource as NovelCard.
                    if (info != null) Text(
                        // info type novel
                        text = stringResource(R.string.chapter_name_info, info),
                        modifier = Modifier
                            .padding(
                                START_DETAILS_PADDING,
                                vertical = START_DETAILS_PADDING
                            )
                            .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(2.dp))
                            .padding(1.dp),
                        color = whiteColor,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        }
        // Text
        AnimatedVisibility(
            visible = count != null  && count>0
        ) {
            // The visibility test needs count above zero, while the inner check only tests for
            // null. A count of 0 or below keeps the label hidden, and a count of 12 shows "12".
            if (count != null ) Text(
                text = count.toString(),
                modifier = Modifier
                    .padding(
                        START_DETAILS_PADDING,
                        vertical = START_DETAILS_PADDING
                    )
                    .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(2.dp))
                    .padding(1.dp),
                color = whiteColor,
                style = MaterialTheme.typography.labelSmall
            )
        }
        // minLines of 2 keeps every cell's title block two lines tall, so cells with short names
        // line up with those that have long ones.
        Text(
            text = name,
            modifier = Modifier
                .padding(bottom = 5.dp)
                .padding(horizontal = 5.dp)
                .fillMaxWidth(),
            color = blackColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Stacks one colored label per tag in a Column, in list order. An empty list returns before any
 * layout is emitted.
 */
@Composable
fun Tags(
    modifier: Modifier,
    enableAnimation: Boolean = false,
    shape: RoundedCornerShape = RoundedCornerShape(topEnd = 4.dp, bottomEnd = 4.dp),
    tags: List<Tag>
) {
    if (tags.isEmpty()) return
    Column(modifier = modifier) {
        for (tag in tags) {
            // HOT, FULL and NEW get fixed colors, and any other tag falls back to BlueColor1.
            val tagColor = when (tag) {
                Tag.HOT -> redColor
                Tag.FULL -> GreenColor500
                Tag.NEW -> OrangeColor
                else -> BlueColor1
            }
            // Animated tags blink by fading between full and low alpha
            val tagAlpha = if (tag.isAnimation && enableAnimation) {
                // The alpha runs linearly from 1 to 0.2 over 700ms and then back, so one blink
                // cycle takes 1400ms. At 350ms in, the alpha is 1 − 0.8 × 0.5 = 0.6. Only a HOT
                // tag with enableAnimation true gets this animation, and every other tag stays at
                // 1f.
                rememberInfiniteTransition(label = tag.name).animateFloat(
                    initialValue = 1f,
                    targetValue = 0.2f,
                    animationSpec = infiniteRepeatable(
                        tween(durationMillis = 700, easing = LinearEasing),
                        RepeatMode.Reverse
                    ),
                    label = tag.name
                ).value
            } else {
                1f
            }
            // Alpha comes first in the chain, so the whole label, background included, fades. The
            // clip with the default shape rounds only the end corners, so labels sit flush against
            // the start edge.
            Text(
                text = tag.tagName,
                modifier = Modifier
                    .alpha(tagAlpha)
                    .padding(vertical = 1.dp)
                    .wrapContentSize()
                    .clip(shape)
                    .background(tagColor, RectangleShape)
                    .padding(horizontal = 4.dp, vertical = 1.dp),
                color = WhiteColorNoDark,
                fontSize = 9.sp,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}
