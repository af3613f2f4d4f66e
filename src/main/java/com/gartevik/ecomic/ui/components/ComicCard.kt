/*
 * Draws the comic cards used in lists, each in several layouts (grid, small and large horizontal,
 * trending, downloaded and continue reading), plus genre tiles, a statistics row, backgrounds and
 * grey loading placeholders. Covers load through ECAsyncImage. Taps go out through callbacks, and
 * most of them pass (sourceId, webUrl, comicSource) in that order, so the caller decides where to
 * navigate. ComicCardHorizontal picks between HorizontalComicCardLarge and ComicCardGrid with
 * largeSize, and LoadingComicCardHorizontalItem makes the same choice for placeholders.
 * ReadingContinueComicWipeDeleteItem wraps ReadingContinueComicItem in a swipe box with
 * DismissBackground behind it, then fades the item out and reports it through onRemove.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Clear
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.extensions.debounceClickable
import com.gartevik.ecomic.common.shortTitle
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.ui.theme.BlackColor
import com.gartevik.ecomic.ui.theme.COMIC_CARD_VERTICAL_HEIGHT
import com.gartevik.ecomic.ui.theme.HORIZONTAL_COMIC_CARD_WIDTH
import com.gartevik.ecomic.ui.theme.ITEM_PADDING
import com.gartevik.ecomic.ui.theme.LARGE_HORIZONTAL_COMIC_CARD_HEIGHT
import com.gartevik.ecomic.ui.theme.LARGE_HORIZONTAL_COMIC_CARD_WIDTH
import com.gartevik.ecomic.ui.theme.LoadingColor
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.PrimaryTextColor
import com.gartevik.ecomic.ui.theme.RedColor
import com.gartevik.ecomic.ui.theme.SMALL_COMIC_CARD_HEIGHT
import com.gartevik.ecomic.ui.theme.SMALL_HORIZONTAL_COMIC_CARD_HEIGHT
import com.gartevik.ecomic.ui.theme.SMALL_HORIZONTAL_COMIC_CARD_WIDTH
import com.gartevik.ecomic.ui.theme.SMALL_NOVEL_CARD_HEIGHT
import com.gartevik.ecomic.ui.theme.SecondaryTextColor
import com.gartevik.ecomic.ui.theme.TRENDING_COMIC_CARD_HEIGHT
import com.gartevik.ecomic.ui.theme.TextGreyColor
import com.gartevik.ecomic.ui.theme.WhiteColor

/**
 * Bookmark card: a cover of SMALL_NOVEL_CARD_HEIGHT with overlays on it (first genre at bottom
 * left, update time at top left, a heart at top right), then a one-line title and a last-chapter
 * line below. A tap on the card body calls onItemClick(sourceId, webUrl, comicSource). A tap on
 * the heart calls onFollowClick(sourceId, comicSource) instead. The caller's modifier is applied
 * first, so any size or padding it carries wraps everything set here.
 */
@Composable
internal fun BookmarkComicCardGrid(
    modifier: Modifier,
    sourceId: Long,
    comicSource: String,
    webUrl: String,
    cover: String,
    name: String,
    updateChapter: String?,
    updateTime: String?,
    onFollowClick: (Long, String) -> Unit,
    genres: List<GenreEntity>?,
    onItemClick: (Long, String, String) -> Unit
) {
    // clip comes before the background, so the surfaceContainerLow fill is drawn with the medium
    // shape's rounded corners. The click modifier sits inside the caller's modifier, so any
    // padding the caller adds is not tappable.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(MaterialTheme.shapes.medium)
            .debounceClickable { onItemClick(sourceId, webUrl, comicSource) }
            .background(MaterialTheme.colorScheme.surfaceContainerLow),
        verticalArrangement = Arrangement.Top
    ) {
        // Padding comes before height, so SMALL_NOVEL_CARD_HEIGHT is the height of the cover
        // itself. The cover is inset 4dp at the sides and 5dp at the top, with no bottom inset.
        Surface(
            modifier = Modifier
                .padding(start = 4.dp, top = 5.dp, end = 4.dp)
                .fillMaxWidth(1f)
                .height(SMALL_NOVEL_CARD_HEIGHT),
            shape = MaterialTheme.shapes.medium,
            color = WhiteColor,
            content = {
                Box(modifier = Modifier.fillMaxSize(1f)) {
                    // The cover is drawn first in this Box, so every badge and button declared
                    // after it is drawn on top.
                    ECAsyncImage(Modifier.fillMaxSize(1f), { cover })
                    // isNullOrEmpty rules out both null and an empty list, so first() cannot throw
                    // here. Only the first genre is shown, and a genre with a null name gives an
                    // empty chip.
                    if (!genres.isNullOrEmpty()) {
                        Text(
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .padding(5.dp)
                                .clip(MaterialTheme.shapes.medium)
                                .background(MaterialTheme.colorScheme.onPrimaryContainer)
                                .padding(horizontal = 5.dp),
                            text = genres.first().name ?: "",
                            color = MaterialTheme.colorScheme.background,
                            style = MaterialTheme.typography.labelSmall,
                            maxLines = 1
                        )
                    }
                    // The badge appears for any non-null updateTime, an empty string included.
                    updateTime?.let {
                        Text(
                            modifier = Modifier
                                .align(Alignment.TopStart)
                                .padding(5.dp)
                                .clip(MaterialTheme.shapes.medium)
                                .background(Color.White)
                                .padding(horizontal = 5.dp),
                            text = it,
                            color = Color.Red,
                            style = MaterialTheme.typography.labelSmall,
                            maxLines = 1
                        )
                    }
                    // This button handles taps on the heart itself, so those taps call
                    // onFollowClick and not the card's onItemClick. webUrl is not passed along.
                    IconButton(
                        modifier = Modifier.align(Alignment.TopEnd),
                        onClick = { onFollowClick(sourceId, comicSource) }
                    ) {
                        // The icon is always the filled red heart, because the card takes no
                        // followed flag.
                        Icon(
                            imageVector = Icons.Rounded.Favorite,
                            contentDescription = null,
                            tint = RedColor
                        )
                    }
                }
            }
        )
        Spacer(modifier = Modifier.height(2.dp))
        // The title is held to one line, and basicMarquee scrolls it sideways when it is wider
        // than the card.
        Text(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(horizontal = 5.dp)
                .basicMarquee(),
            style = MaterialTheme.typography.titleSmall,
            color = BlackColor,
            text = name,
            maxLines = 1,
            minLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // With a null updateChapter the line is empty. Otherwise the result of
        // updateChapter.shortTitle() is put into the last_chapter string resource.
        Text(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(horizontal = 5.dp)
                .basicMarquee(),
            style = MaterialTheme.typography.labelSmall,
            color = TextGreyColor,
            fontSize = 10.sp,
            text = updateChapter?.shortTitle()?.let {
                stringResource(id = R.string.last_chapter, it)
            } ?: "",
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Placeholder with the same footprint as ComicCardGrid: the same ITEM_PADDING, a cover block of
 * SMALL_COMIC_CARD_HEIGHT, and a 50dp block where the text goes. A cardWidth of 0.dp means "fill
 * the parent width". Any other value fixes the width. For example, LoadingComicCardHorizontalItem
 * passes HORIZONTAL_COMIC_CARD_WIDTH.
 */
@Composable
internal fun LoadingComicCardGridItem(cardWidth: Dp = 0.dp) {
    // Padding then width, in the same order as ComicCardGrid's outer Box. A fixed cardWidth is the
    // content width, so the total slot is cardWidth plus ITEM_PADDING on each side.
    Column(
        modifier = Modifier
            .padding(ITEM_PADDING)
            .then(
                if(cardWidth == 0.dp) Modifier.fillMaxWidth()
                else Modifier.width(cardWidth)
            ),
        verticalArrangement = Arrangement.Top,
    ) {
        // Stands in for the cover area.
        Box(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(SMALL_COMIC_CARD_HEIGHT)
                .clip(MaterialTheme.shapes.medium)
                .background(color = LoadingColor)
        )
        // A 50dp block, 2dp below the cover, stands in for the text under it.
        Box(
            modifier = Modifier
                .padding(top = 2.dp)
                .fillMaxWidth(1f)
                .height(50.dp)
                .clip(MaterialTheme.shapes.medium)
                .background(color = LoadingColor)
        )
    }
}

/**
 * Small horizontal card with a fixed width of SMALL_HORIZONTAL_COMIC_CARD_WIDTH: the cover on top,
 * the name below. A tap calls onItemClick(sourceId, webUrl, comicSource). The caller's modifier is
 * applied before the fixed width and padding.
 */
@Composable
internal fun HorizontalComicCardSmall(
    modifier: Modifier,
    sourceId: Long,
    comicSource: String,
    webUrl: String,
    cover: String,
    name: String,
    onItemClick: (Long, String, String) -> Unit
) {
    // The click modifier comes after ITEM_PADDING, so the padding ring around the card is not
    // tappable. Only the clipped, rounded card area is.
    Column(
        modifier = modifier
            .width(SMALL_HORIZONTAL_COMIC_CARD_WIDTH)
            .padding(ITEM_PADDING)
            .clip(MaterialTheme.shapes.medium)
            .debounceClickable { onItemClick(sourceId, webUrl, comicSource) }
            .background(MaterialTheme.colorScheme.surfaceContainerLow),
        verticalArrangement = Arrangement.Top
    ) {
        // The cover is held to SMALL_HORIZONTAL_COMIC_CARD_HEIGHT, and the image fills that
        // surface.
        Surface(
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(SMALL_HORIZONTAL_COMIC_CARD_HEIGHT),
            shape = MaterialTheme.shapes.medium,
            color = WhiteColor,
            content = { ECAsyncImage(Modifier.fillMaxSize(1f), { cover }) }
        )
        // minLines and maxLines are both 3, so every card takes three lines for the name, however
        // short or long it is. Cards side by side in a row therefore end at the same height.
        Text(
            modifier = Modifier
                .padding(top = 5.dp, bottom = 5.dp)
                .fillMaxWidth(1f)
                .padding(horizontal = 5.dp),
            style = MaterialTheme.typography.bodySmall,
            overflow = TextOverflow.Ellipsis,
            color = BlackColor,
            text = name,
            maxLines = 3,
            minLines = 3
        )
    }
}

/**
 * Placeholder for HorizontalComicCardSmall: one grey rounded block with that card's width and
 * cover height, inside the same ITEM_PADDING.
 */
@Composable
internal fun LoadingHorizontalComicCardSmall() {
    Box(
        modifier = Modifier
            .padding(ITEM_PADDING)
            .width(SMALL_HORIZONTAL_COMIC_CARD_WIDTH)
            .height(SMALL_HORIZONTAL_COMIC_CARD_HEIGHT)
            .clip(MaterialTheme.shapes.medium)
            .background(color = LoadingColor)
    )
}

/**
 * Large card with a fixed size of LARGE_HORIZONTAL_COMIC_CARD_WIDTH by
 * LARGE_HORIZONTAL_COMIC_CARD_HEIGHT. The cover fills it under a 20% black overlay. White text
 * with a glow sits at the bottom: the name, an optional description and a row of genre chips. An
 * optional update-time badge sits on the right. A tap anywhere on the image calls
 * onItemClick(sourceId, webUrl, comicSource).
 */
@Composable
internal fun HorizontalComicCardLarge(
    sourceId: Long,
    comicSource: String,
    webUrl: String,
    cover: String,
    name: String,
    updateTime: String?,
    description: String?,
    genres: List<GenreEntity>?,
    onItemClick: (Long, String, String) -> Unit
) {
    Box(
        modifier = Modifier
            .padding(ITEM_PADDING)
            .width(LARGE_HORIZONTAL_COMIC_CARD_WIDTH)
            .height(LARGE_HORIZONTAL_COMIC_CARD_HEIGHT)
            .clip(MaterialTheme.shapes.medium)
    ) {
        // The clickable Column holds the Surface, and the Surface fills the fixed-size Box. That
        // makes the whole card tappable.
        Column(
            modifier = Modifier
                .clip(MaterialTheme.shapes.medium)
                .align(Alignment.Center)
                .debounceClickable { onItemClick(sourceId, webUrl, comicSource) }
        ) {
            // Surface stacks its content, so the dark overlay Box declared after ECAsyncImage is
            // drawn over the cover.
            Surface(
                modifier = Modifier.fillMaxSize(1f),
                shape = MaterialTheme.shapes.medium,
                color = WhiteColor,
                content = {
                    ECAsyncImage(Modifier.fillMaxSize(1f), { cover })
                    Box(
                        modifier = Modifier
                            .fillMaxSize(1f)
                            .background(color = Color.Black.copy(.2f)),
                        contentAlignment = Alignment.BottomStart
                    ) {
                        // The shadow has zero offset and a 48f blur radius. It makes an even dark
                        // glow around the white text, which keeps the text readable on bright
                        // covers.
                        val rowShadow = Shadow(
                            color = Color.Black, offset = Offset.Zero, blurRadius = 48f
                        )
                        Row(modifier = Modifier.fillMaxSize(1f).padding(10.dp), verticalAlignment = Alignment.Bottom) {
                            // The text column takes 70% of the row width when updateTime is
                            // non-empty, which leaves room for the 75dp badge. When updateTime is
                            // null or empty, the column takes the full width.
                            Column(
                                modifier = Modifier.fillMaxWidth(if(updateTime?.isNotEmpty() == true) 0.7f else 1f).padding(end = 5.dp),
                                verticalArrangement = Arrangement.Bottom
                            ) {
                                // The name always takes exactly two lines and ends with an
                                // ellipsis when it is longer.
                                Text(
                                    modifier = Modifier.fillMaxWidth(1f),
                                    color = Color.White,
                                    style = MaterialTheme.typography.bodyMedium.copy(
                                        shadow = rowShadow,
                                        fontWeight = FontWeight.W700
                                    ),
                                    text = name,
                                    minLines = 2,
                                    maxLines = 2,
                                    overflow = TextOverflow.Ellipsis
                                )
                                // A non-empty description gets exactly two lines. An empty
                                // description, such as the "" default that ComicCardHorizontal
                                // passes, falls to the ?: branch and takes three blank lines. A
                                // null description is left out entirely.
                                description?.let {
                                    Text(
                                        modifier = Modifier.fillMaxWidth(1f),
                                        color = Color.White,
                                        style = MaterialTheme.typography.labelSmall.copy(shadow = rowShadow),
                                        text = it,
                                        minLines = 2.takeIf { it -> description.isNotEmpty() } ?: 3,
                                        maxLines = 2.takeIf { it -> description.isNotEmpty() } ?: 3,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                }
                                // A null genres skips the row. An empty list makes an empty row.
                                // The horizontal scroll lets chips wider than the column be
                                // reached, and rememberScrollState keeps the scroll offset across
                                // recompositions.
                                genres?.let {
                                    Row(
                                        modifier = Modifier
                                            .fillMaxWidth(1f)
                                            .horizontalScroll(rememberScrollState()),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // Each genre becomes its own chip, with 3dp on each side
                                        // and 8dp of inner padding. A null name shows as an empty
                                        // chip.
                                        for (element in genres) {
                                            Text(
                                                modifier = Modifier
                                                    .padding(horizontal = 3.dp)
                                                    .wrapContentSize()
                                                    .clip(MaterialTheme.shapes.medium)
                                                    .background(MaterialTheme.colorScheme.onPrimaryContainer)
                                                    .padding(horizontal = 8.dp),
                                                text = element.name ?: "",
                                                color = MaterialTheme.colorScheme.background,
                                                style = MaterialTheme.typography.labelSmall
                                            )
                                        }
                                    }
                                }
                            }
                            // The badge is fixed at 75 by 20dp and centred vertically in the row.
                            // It is composed for any non-null updateTime.
                            updateTime?.let {
                                Text(
                                    modifier = Modifier
                                        .size(75.dp, 20.dp)
                                        .align(Alignment.CenterVertically)
                                        .clip(MaterialTheme.shapes.medium)
                                        .background(Color.White)
                                        .padding(horizontal = 5.dp),
                                    text = updateTime,
                                    color = Color.Red,
                                    style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.W700),
                                    maxLines = 1
                                )
                            }
                        }
                    }
                }
            )
        }
    }
}

/**
 * Chooses the horizontal card layout. With largeSize true it draws HorizontalComicCardLarge.
 * Otherwise it draws ComicCardGrid with its width fixed to HORIZONTAL_COMIC_CARD_WIDTH. The
 * defaults give no update time, no genres and an empty description, so with those defaults the
 * grid card shows no description line.
 */
@Composable
internal fun ComicCardHorizontal(
    modifier: Modifier = Modifier,
    sourceId: Long,
    largeSize: Boolean = false,
    comicSource: String,
    webUrl: String,
    cover: String,
    name: String,
    updateTime: String? = null,
    genres: List<GenreEntity> = emptyList(),
    description: String = "",
    onItemClick: (Long, String, String) -> Unit
) {
    if (largeSize) {
        HorizontalComicCardLarge(sourceId, comicSource, webUrl, cover, name, updateTime, description, genres, onItemClick)
    } else {
        ComicCardGrid(sourceId, comicSource, HORIZONTAL_COMIC_CARD_WIDTH, webUrl, cover, name, updateTime, description, genres, onItemClick)
    }
}

/**
 * Placeholder that follows ComicCardHorizontal's choice. Keep the two in step when the card sizes
 * change.
 */
@Composable
internal fun LoadingComicCardHorizontalItem(largeSize: Boolean) {
    when(largeSize) {
        true -> {
            // The large placeholder is a single grey rounded block with the large card's height.
            Box(
                modifier = Modifier
                    .padding(ITEM_PADDING)
                    .fillMaxWidth(1f)
                    .height(LARGE_HORIZONTAL_COMIC_CARD_HEIGHT)
                    .width(LARGE_HORIZONTAL_COMIC_CARD_WIDTH)
                    .clip(MaterialTheme.shapes.medium)
                    .background(color = LoadingColor)
            )
        }
        // The small placeholder reuses the grid placeholder at HORIZONTAL_COMIC_CARD_WIDTH, the
        // same width ComicCardHorizontal gives ComicCardGrid.
        false -> {
            LoadingComicCardGridItem(cardWidth = HORIZONTAL_COMIC_CARD_WIDTH)
        }
    }
}

/**
 * Grid card: a cover of SMALL_COMIC_CARD_HEIGHT with first-genre and update-time badges on it, an
 * optional one-line description, then the name in two lines. A cardWidth of 0.dp fills the parent
 * width. Any other value fixes the content width, with ITEM_PADDING added around it. A tap calls
 * onItemClick(sourceId, webUrl, comicSource).
 */
@Composable
internal fun ComicCardGrid(
    sourceId: Long,
    comicSource: String,
    cardWidth: Dp = 0.dp,
    webUrl: String,
    cover: String,
    name: String,
    updateTime: String?,
    description: String,
    genres: List<GenreEntity>?,
    onItemClick: (Long, String, String) -> Unit
) {
    // The background is drawn after the padding and the clip, so the padded margin stays
    // transparent and only the rounded card is filled.
    Box(
        modifier = Modifier
            .padding(ITEM_PADDING)
            .then(
                if(cardWidth == 0.dp) Modifier.fillMaxWidth(1f)
                else Modifier.width(cardWidth)
            )
            .clip(MaterialTheme.shapes.medium)
            .background(MaterialTheme.colorScheme.surfaceContainerLow)
    ) {
        // The click modifier sits on the inner Column, inside the padding, so taps on ITEM_PADDING
        // do nothing.
        Column(
            modifier = Modifier
                .clip(MaterialTheme.shapes.medium)
                .align(Alignment.Center)
                .debounceClickable { onItemClick(sourceId, webUrl, comicSource) },
            verticalArrangement = Arrangement.Top
        ) {
            Surface(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .height(SMALL_COMIC_CARD_HEIGHT),
                shape = MaterialTheme.shapes.medium,
                color = WhiteColor,
                content = {
                    Box(modifier = Modifier.fillMaxSize(1f)) {
                        ECAsyncImage(Modifier.fillMaxSize(1f), { cover })
                        // The same guard as the bookmark card: first() only runs on a non-empty
                        // list, and only the first genre is shown.
                        if (!genres.isNullOrEmpty()) {
                            Text(
                                modifier = Modifier
                                    .align(Alignment.BottomStart)
                                    .padding(5.dp)
                                    .clip(MaterialTheme.shapes.medium)
                                    .background(MaterialTheme.colorScheme.onPrimaryContainer)
                                    .padding(horizontal = 5.dp),
                                text = genres.first().name ?: "",
                                color = MaterialTheme.colorScheme.background,
                                style = MaterialTheme.typography.labelSmall,
                                maxLines = 1
                            )
                        }
                        // The badge is drawn for any non-null updateTime and placed at the top
                        // left of the cover.
                        updateTime?.let {
                            Text(
                                modifier = Modifier
                                    .align(Alignment.TopStart)
                                    .padding(5.dp)
                                    .clip(MaterialTheme.shapes.medium)
                                    .background(Color.White)
                                    .padding(horizontal = 5.dp),
                                text = it,
                                color = Color.Red,
                                style = MaterialTheme.typography.labelSmall,
                                maxLines = 1
                            )
                        }
                    }
                }
            )
            Spacer(modifier = Modifier.height(4.dp))
            // The description line only exists when the description is non-empty. Cards with a
            // description are therefore one line taller than cards without one.
            if (description.isNotEmpty()) {
                Text(
                    modifier = Modifier.padding(horizontal = 5.dp),
                    text = description,
                    color = SecondaryTextColor,
                    style = MaterialTheme.typography.labelSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // Two lines are reserved for the name even when it fits in one, so cards that agree on
            // having a description have the same height.
            Text(
                modifier = Modifier.padding(bottom = 8.dp).fillMaxWidth(1f).padding(horizontal = 5.dp),
                text = name,
                color = PrimaryTextColor,
                style = MaterialTheme.typography.bodyMedium,
                maxLines = 2,
                minLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Row for a downloaded or downloading comic. It has three separate tap targets: the cover calls
 * onItemClick, and the title/progress column calls onNavigateComicDetailClick, both with
 * (sourceId, webUrl, comicSource); the action buttons form the third. The buttons appear only when
 * showActions is set. isDownloading picks pause and cancel, or else start and delete. progress
 * drives the bar, and the counts are shown apart from it as "downloadedCount/totalCount", for
 * example 3/10. The caller keeps the two consistent.
 */
@Composable
internal fun ComicItemDownloaded(
    modifier: Modifier,
    lastChapter: String?,
    chapters: List<String>?,
    comicSource: String,
    sourceId: Long,
    webUrl: String,
    cover: String,
    comicName: String,
    downloadedCount: Int,
    totalCount: Int,
    progress: Float,
    isDownloading: Boolean,
    showActions: Boolean,
    onItemClick: (Long, String, String) -> Unit,
    onNavigateComicDetailClick: (Long, String, String) -> Unit,
    onStartClick: (Long) -> Unit,
    onDeleteClick: () -> Unit,
    onPauseClick: (Long) -> Unit,
    onCancelClick: (Long, List<String>?) -> Unit
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Surface(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(horizontal = PARENT_PADDING, vertical = 5.dp),
            shape = MaterialTheme.shapes.medium,
            color = MaterialTheme.colorScheme.surfaceContainerLow,
            tonalElevation = 0.dp,
            shadowElevation = 3.dp,
            content = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The cover thumbnail is fixed at 60 by 80dp and clipped before the click
                    // modifier, so only the rounded image responds to taps.
                    ECAsyncImage(
                        Modifier
                            .size(60.dp, 80.dp)
                            .clip(MaterialTheme.shapes.medium)
                            .debounceClickable { onItemClick(sourceId, webUrl, comicSource) },
                        { cover }
                    )
                    // weight(1f) gives this column all the width left after the cover and the
                    // buttons. The buttons keep their size, and the text ellipsizes.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 5.dp)
                            .debounceClickable { onNavigateComicDetailClick(sourceId, webUrl, comicSource) },
                        verticalArrangement = Arrangement.Top
                    ) {
                        Text(
                            text = comicName,
                            color = PrimaryTextColor,
                            style = MaterialTheme.typography.bodyMedium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        lastChapter?.let {
                            Text(
                                text = it,
                                color = TextGreyColor,
                                style = MaterialTheme.typography.labelSmall,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                        // LinearProgressIndicator takes progress as a fraction from 0 to 1. The
                        // lambda reads the current progress parameter.
                        LinearProgressIndicator(
                            progress = { progress },
                            modifier = Modifier
                                .fillMaxWidth(1f)
                                .padding(vertical = 4.dp)
                        )
                        Text(
                            text = "$downloadedCount/$totalCount",
                            color = TextGreyColor,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                    // With showActions false the row only shows status, and the column keeps the
                    // freed width.
                    if (showActions) {
                        if (isDownloading) {
                            IconButton(onClick = { onPauseClick(sourceId) }) {
                                Icon(imageVector = Icons.Rounded.Close, contentDescription = null)
                            }
                            // Cancel passes the chapters list along with sourceId, and that list
                            // may be null.
                            IconButton(onClick = { onCancelClick(sourceId, chapters) }) {
                                Icon(imageVector = Icons.Rounded.Clear, contentDescription = null)
                            }
                        } else {
                            IconButton(onClick = { onStartClick(sourceId) }) {
                                Icon(imageVector = Icons.Rounded.PlayArrow, contentDescription = null)
                            }
                            // onDeleteClick takes no arguments, so the caller has to bind it to
                            // this item.
                            IconButton(onClick = onDeleteClick) {
                                Icon(imageVector = Icons.Rounded.Delete, contentDescription = null)
                            }
                        }
                    }
                }
            }
        )
    }
}

/**
 * Continue-reading card for a history entry. When historyDetail.comic is null it returns before
 * drawing anything, so the row disappears and takes no space. A tap on the cover calls onItemClick
 * with the whole HistoryDetail. A tap on the title calls onComicDetailClick with the comic's id
 * (which may be null), webUrl, source and branch. The rest of the card does not respond to taps.
 */
@Composable
internal fun ReadingContinueComicItem(
    historyDetail: HistoryDetail,
    onComicDetailClick: (Long?, String, String, String) -> Unit,
    onItemClick: (HistoryDetail) -> Unit
) {
    val comic = historyDetail.comic ?: return
    // The vertical paddings here (8dp top, 5dp bottom) and PARENT_PADDING at the sides are each
    // 1dp smaller than DismissBackground's, so the red background revealed by a swipe sits 1dp
    // inside this card's edges.
    Surface(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(start = PARENT_PADDING, top = 8.dp, end = PARENT_PADDING, bottom = 5.dp)
            .height(COMIC_CARD_VERTICAL_HEIGHT),
        shape = MaterialTheme.shapes.medium,
        color = WhiteColor,
        tonalElevation = 0.dp,
        shadowElevation = 3.dp,
        content = {
            Row(
                modifier = Modifier
                    .fillMaxSize(1f)
                    .padding(5.dp)
            ) {
                // The cover is fixed at 80 by 100dp inside the card's COMIC_CARD_VERTICAL_HEIGHT.
                ECAsyncImage(
                    Modifier
                        .size(80.dp, 100.dp)
                        .clip(MaterialTheme.shapes.medium)
                        .debounceClickable { onItemClick(historyDetail) },
                    { comic.cover }
                )
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 5.dp),
                    verticalArrangement = Arrangement.Top
                ) {
                    Text(
                        modifier = Modifier
                            .basicMarquee()
                            .debounceClickable {
                                // The chapter's branch goes along, with the default branch when
                                // the history has no chapter.
                                onComicDetailClick(comic.id, comic.webUrl, comic.comicSource, historyDetail.chapter?.branchName() ?: "Ti\u1ebfng Vi\u1ec7t")
                            },
                        text = comic.title,
                        color = Color.Black,
                        style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.W700),
                        minLines = 2,
                        maxLines = 2
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    // A null description shows as an empty string. Two lines are always reserved,
                    // and basicMarquee scrolls text that is wider than the line.
                    Text(
                        modifier = Modifier.basicMarquee().fillMaxWidth(1f),
                        text = comic.description ?: "",
                        color = Color.Black,
                        style = MaterialTheme.typography.labelSmall,
                        minLines = 2,
                        maxLines = 2
                    )
                }
            }
        }
    )
}

/**
 * Swipe-to-delete wrapper around ReadingContinueComicItem. Only an end-to-start swipe is enabled
 * and confirmed. A confirmed swipe sets visible to false. AnimatedVisibility then starts a spring
 * fade-out, and the LaunchedEffect keyed on visible calls onRemove. onRemove runs as soon as that
 * composition applies, not when the fade ends.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ReadingContinueComicWipeDeleteItem(
    modifier: Modifier,
    historyDetail: HistoryDetail,
    onItemClick: (HistoryDetail) -> Unit,
    onComicDetailClick: (Long?, String, String, String) -> Unit,
    onRemove: (HistoryDetail) -> Unit
) {
    // remember has no key, so once the flag is false it stays false for as long as this item stays
    // in composition, even if historyDetail changes.
    val visible = remember { mutableStateOf(true) }
    // rememberUpdatedState lets the LaunchedEffect read the historyDetail from the latest
    // composition. Without it the effect would use the value captured when it launched.
    val currentHistoryDetail by rememberUpdatedState(historyDetail)
    // confirmValueChange is asked before the swipe state settles on a new value. Returning false
    // for any value other than EndToStart keeps the box from settling on it.
    val dismissState: SwipeToDismissBoxState =
        rememberSwipeToDismissBoxState(
            confirmValueChange = {
                when(it) {
                    SwipeToDismissBoxValue.EndToStart -> {
                        // Hides the item so it fades out. The effect below then removes the
                        // latest historyDetail through currentHistoryDetail.
                        visible.value = false
                        true
                    }
                    else -> false
                }
            }
        )
    // The fade-out only plays when visible turns false, which a confirmed swipe sets.
    AnimatedVisibility(
        visible = visible.value,
        exit = fadeOut(spring()),
        content = {
            SwipeToDismissBox(
                state = dismissState,
                backgroundContent = {
                    DismissBackground(Modifier)
                },
                enableDismissFromStartToEnd = false,
                enableDismissFromEndToStart = true
            ) {
                ReadingContinueComicItem(historyDetail, onComicDetailClick, onItemClick)
            }
        }
    )

    // The effect restarts each time visible changes. On the first composition visible is true, so
    // it does nothing until a swipe is confirmed.
    LaunchedEffect(visible.value) {
        if(!visible.value) {
            onRemove(currentHistoryDetail)
        }
    }
}

/**
 * Genre tile the size of a horizontal card: HORIZONTAL_COMIC_CARD_WIDTH by
 * SMALL_COMIC_CARD_HEIGHT. The name is centred in white on a background picked by pos. A tap calls
 * onItemClick with the genre.
 */
@Composable
internal fun HorizontalGenre(modifier: Modifier, pos: Int, genre: GenreEntity, onItemClick: (GenreEntity) -> Unit) {
    // There are ten colours, so pos 0 to 9 each get a fixed entry. For example, pos 3 gets the
    // fourth colour. pos 12 or -1 makes getOrNull return null.
    val colors = mutableListOf(
        Color(0xFF4CAF2D),
        Color(0xFF9BB92B),
        Color(0xFFC4AF32),
        Color(0xFFD1892F),
        Color(0xFFDF4646),
        Color(0xFFD8562D),
        Color(0xFF2C7FC0),
        Color(0xFF9D3CAD),
        Color(0xFF7151AA),
        Color(0xFF5D2EB1)
    )
    // Falls back to a random color when the position has no assigned color
    val genreColor = colors.getOrNull(pos) ?: colors.random()

    // clip comes before the click modifier, so the tap area is the rounded tile. ITEM_PADDING lies
    // outside it.
    Box(
        modifier = modifier
            .padding(ITEM_PADDING)
            .width(HORIZONTAL_COMIC_CARD_WIDTH)
            .height(SMALL_COMIC_CARD_HEIGHT)
            .clip(MaterialTheme.shapes.medium)
            .debounceClickable { onItemClick(genre) }
    ) {
        // The Surface sets only the width, and its inner Box fills the tile's fixed height.
        Surface(
            modifier = Modifier.fillMaxWidth(1f),
            shape = MaterialTheme.shapes.medium,
            tonalElevation = 0.dp,
            shadowElevation = 5.dp,
            content = {
                Box(
                    modifier = Modifier
                        .fillMaxSize(1f)
                        .background(genreColor),
                    contentAlignment = Alignment.Center
                ) {
                    // Long genre names scroll on one line through basicMarquee.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth(1f)
                            .padding(horizontal = 10.dp)
                            .basicMarquee(),
                        color = Color.White,
                        text = genre.name ?: "",
                        style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.W500),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        )
    }
}

/**
 * Trending card: a cover of TRENDING_COMIC_CARD_HEIGHT with the source name and the comic name
 * drawn over its top-left corner. A tap calls onItemClick(sourceId, webUrl, comicSource). The
 * click modifier comes after the PARENT_PADDING side margins, so those margins are not tappable.
 */
@Composable
internal fun TrendingComicCard(
    modifier: Modifier,
    sourceId: Long,
    comicSource: String,
    webUrl: String,
    cover: String,
    name: String,
    onItemClick: (Long, String, String) -> Unit
) {
    Box(modifier = modifier) {
        Surface(
            modifier = Modifier
                .padding(horizontal = PARENT_PADDING)
                .fillMaxWidth(1f)
                .height(TRENDING_COMIC_CARD_HEIGHT)
                .clip(MaterialTheme.shapes.large)
                .debounceClickable { onItemClick(sourceId, webUrl, comicSource) },
            shape = MaterialTheme.shapes.large,
            color = MaterialTheme.colorScheme.surfaceContainerLowest,
            tonalElevation = 0.dp,
            shadowElevation = 5.dp,
            content = {
                Box(modifier = Modifier.fillMaxSize(1f)) {
                    ECAsyncImage(Modifier.fillMaxSize(1f), { cover })
                    Column(
                        modifier = Modifier.fillMaxSize(1f),
                        verticalArrangement = Arrangement.Top
                    ) {
                        // The raw comicSource string is shown as the label, in the theme's
                        // inverseSurface colour, so it contrasts with the surface.
                        Text(
                            modifier = Modifier.padding(horizontal = 5.dp),
                            text = comicSource,
                            color = MaterialTheme.colorScheme.inverseSurface,
                            style = MaterialTheme.typography.labelSmall
                        )
                        // The name takes up to two lines and scrolls through basicMarquee.
                        Text(
                            modifier = Modifier
                                .padding(horizontal = 5.dp)
                                .padding(top = 2.dp)
                                .basicMarquee(),
                            text = name,
                            style = MaterialTheme.typography.labelMedium,
                            color = MaterialTheme.colorScheme.onSurface,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        )
    }
}

/**
 * Right-aligned row with an icon and text for votes, and another for views. Each count is compared
 * as an exact string. "-1" or "0" hides that pair, and any other string shows it as given. For
 * example, voteNumber "0" and viewNumber "12K" show only the view icon and "12K". A value such as
 * "00" would still be shown.
 */
@Composable
internal fun StatisticsView(modifier: Modifier, voteNumber: String, viewNumber: String) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.End
    ) {
        when(voteNumber) {
            "-1", "0" -> { }
            else -> {
                Image(
                    modifier = Modifier.size(18.dp),
                    painter = painterResource(id = R.drawable.ic_vote),
                    contentDescription = "Unknown"
                )
                Text(
                    modifier = Modifier.padding(start = 5.dp),
                    text = voteNumber,
                    color = TextGreyColor.copy(alpha = 0.7f),
                    fontSize = 10.sp,
                    style = MaterialTheme.typography.labelSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The 10dp gap exists only after the vote pair, so it separates the two pairs when
                // both are shown and adds nothing when votes are hidden.
                Spacer(modifier = Modifier.width(10.dp))
            }
        }
        when(viewNumber) {
            "-1", "0" -> {}
            else -> {
                Image(
                    modifier = Modifier.size(18.dp),
                    painter = painterResource(id = R.drawable.hugeicons_view),
                    contentDescription = "Unknown"
                )
                Text(
                    modifier = Modifier.padding(start = 5.dp),
                    text = viewNumber,
                    color = TextGreyColor.copy(alpha = 0.7f),
                    fontSize = 10.sp,
                    style = MaterialTheme.typography.labelSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * Red rounded background revealed behind a swiped continue-reading card. Its paddings are each 1dp
 * larger than ReadingContinueComicItem's, so it stays just inside the card's outline. The delete
 * icon sits at the end side, which is the side an end-to-start swipe uncovers.
 */
@Composable
internal fun DismissBackground(modifier: Modifier) {
    Box(
        modifier = modifier
            .padding(start = PARENT_PADDING + 1.dp, top = 9.dp, end = PARENT_PADDING + 1.dp, bottom = 6.dp)
            .fillMaxSize(1f)
            .clip(MaterialTheme.shapes.medium)
            .background(color = RedColor),
        contentAlignment = Alignment.Center
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 18.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The weighted spacer takes all the spare width and pushes the icon to the end,
            // whatever the row's Start arrangement.
            Spacer(modifier = Modifier.weight(1f))
            Icon(
                modifier = Modifier.size(32.dp),
                imageVector = Icons.Rounded.Delete,
                contentDescription = "delete",
                tint = Color.White
            )
        }
    }
}

/**
 * Full-size background: the cover blurred by 20dp under a surfaceContainerLowest overlay at 80%
 * alpha. The two are emitted as siblings with no container of their own, so they only overlap when
 * the caller places them in a Box-like layout.
 */
@Composable
internal fun BackgroundVerticalComic(cover: String) {
    ECAsyncImage(
        Modifier
            .fillMaxSize(1f)
            .blur(20.dp),
        { cover }
    )
    Box(
        modifier = Modifier
            .fillMaxSize(1f)
            .background(color = MaterialTheme.colorScheme.surfaceContainerLowest.copy(alpha = 0.8f))
    )
}

/**
 * Cover image from a URL, with R.drawable.image_placeholder as the placeholder painter passed to
 * ECAsyncImage. The caller's modifier sets the size and shape.
 */
@Composable
internal fun ComicImage(modifier: Modifier, url: String) {
    ECAsyncImage(
        modifier,
        { url },
        placeholderImage = painterResource(id = R.drawable.image_placeholder)
    )
}
