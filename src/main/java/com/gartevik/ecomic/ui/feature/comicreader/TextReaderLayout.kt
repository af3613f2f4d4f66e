/*
 * Renders novel chapters as one continuous vertical reader in Jetpack Compose. NovelTextReader
 * lays out each ChapterDetailEntity as a NovelPage inside a LazyColumn driven by the caller's
 * LazyListState. It also adds a gesture layer whose tap codes scroll the list by one screen
 * height, toggle the UI controls, or call the previous/next callbacks. NovelPage stacks a title, a
 * short divider, an ad banner, the body text, a trailing title caption and a separator strip. Each
 * page uses the caller's ARGB colors when they are given and theme colors when they are null. A
 * LaunchedEffect keyed on scrollUiState moves the list each time a new scroll request arrives.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartevik.ecomic.ads.AdBanner
import com.gartevik.ecomic.ads.BannerSize
import com.gartevik.ecomic.common.extensions.fromHtml
import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.ui.components.autoScroll
import com.gartevik.ecomic.ui.components.getScreenHeightDp
import com.gartevik.ecomic.ui.theme.backgroundColor
import com.gartevik.ecomic.ui.theme.backgroundNovelReader
import com.gartevik.ecomic.ui.theme.bookerlyFamily
import com.gartevik.ecomic.ui.theme.primaryTextColor
import kotlinx.coroutines.launch

/**
 * Shows a medium-rectangle ad with 10dp vertical padding. NovelPage places it between the
 * chapter's divider and its body, so every chapter in the list carries one banner.
 */
@Composable
fun ItemAdBanner() {
    AdBanner(
        modifier = Modifier.padding(vertical = 10.dp),
        bannerSize = BannerSize.MEDIUM_RECTANGLE,
    )
}

/**
 * Draws one chapter. A null textNovelArgbColor or backgroundNovelArgbColor falls back to theme
 * colors, with a different fallback for each text element.
 */
@Composable
fun NovelPage(
    novelFontSize: Int,
    novelChapterTitle: String,
    novelContent: String,
    textNovelArgbColor: Int?,
    backgroundNovelArgbColor: Int?,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = Color(backgroundNovelArgbColor ?: MaterialTheme.colorScheme.surface.toArgb()),
                shape = RectangleShape,
            )
            .semantics(mergeDescendants = false) {
                // The accessibility description is built from the strings as passed in, not from
                // the fromHtml results shown on screen, so any markup in them reaches the screen
                // reader unconverted.
                contentDescription = "$novelChapterTitle. $novelContent"
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With no custom text color, the heading uses a fixed accent picked by isSystemInDarkTheme
        // rather than primaryTextColor.
        Text(
            text = novelChapterTitle.fromHtml(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp)
                .padding(horizontal = 16.dp),
            style = MaterialTheme.typography.headlineMedium,
            color = Color(
                textNovelArgbColor
                    ?: Color(if (isSystemInDarkTheme()) 0xFF2EDDE6 else 0xFF00ADB5).toArgb()
            ),
            fontFamily = bookerlyFamily,
            textAlign = TextAlign.Center,
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp)
                .padding(bottom = 5.dp),
            contentAlignment = Alignment.Center,
        ) {
            HorizontalDivider(
                modifier = Modifier.width(100.dp),
            )
        }
        ItemAdBanner()
        // Line height is 1.5 times the font size, so a novelFontSize of 18 gives 18sp text on 27sp
        // lines.
        Text(
            text = novelContent.fromHtml(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            style = MaterialTheme.typography.bodyMedium,
            fontSize = novelFontSize.sp,
            color = Color(textNovelArgbColor ?: primaryTextColor.toArgb()),
            fontFamily = bookerlyFamily,
            lineHeight = (novelFontSize * 1.5).sp,
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp, bottom = 10.dp),
            contentAlignment = Alignment.CenterEnd,
        ) {
            // Repeats the title, right-aligned, at the end of the chapter. The fallback is
            // primaryTextColor at 40% alpha, but a supplied textNovelArgbColor is used at full
            // opacity.
            Text(
                text = novelChapterTitle.fromHtml(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                style = MaterialTheme.typography.bodySmall,
                color = Color(
                    textNovelArgbColor
                        ?: primaryTextColor.copy(alpha = 0.4f).toArgb()
                ),
                fontStyle = FontStyle.Italic,
                fontFamily = bookerlyFamily,
                textAlign = TextAlign.End,
            )
        }
        // An 8dp strip in backgroundNovelReader, after 20dp of top padding, marks the boundary
        // before the next chapter in the list.
        Box(
            modifier = Modifier
                .padding(top = 20.dp)
                .fillMaxWidth()
                .height(8.dp)
                .background(backgroundNovelReader, RectangleShape),
        )
    }
}

/**
 * Reads the whole novelContents list as a single scroll. Page turns are delegated to
 * onPreviousPage and onNextPage, and scroll requests arrive through scrollUiState.
 */
@Composable
fun NovelTextReader(
    modifier: Modifier,
    lazyListState: LazyListState,
    novelFontSize: Int,
    showUiControl: Boolean,
    textNovelArgbColor: Int?,
    backgroundNovelArgbColor: Int?,
    animateSetting: Boolean,
    scrollUiState: ScrollUiState,
    novelContents: List<ChapterDetailEntity>,
    onPreviousPage: () -> Unit,
    onNextPage: () -> Unit,
    onToggleShowUiControl: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val screenHeightDp = getScreenHeightDp()

    // Passed as the gesture layer's alpha: 0.9 when animateSetting is on, otherwise 0.
    val setDim = if (animateSetting) 0.9f else 0f

    // The 100dp vertical content padding leaves space above the first chapter and below the last
    // one.
    LazyColumn(
        state = lazyListState,
        modifier = modifier
            .fillMaxSize()
            .background(
                color = backgroundColor,
                shape = RectangleShape,
            ),
        contentPadding = PaddingValues(vertical = 100.dp),
    ){
        // Items are not given keys, so the list identifies them by position. Each item takes its
        // title from toChapter() and its body from fullNovelContent().
        items(novelContents) { item ->
            val chapter = item.toChapter()
            NovelPage(
                novelFontSize,
                chapter.title,
                item.fullNovelContent(),
                textNovelArgbColor,
                backgroundNovelArgbColor,
            )
        }
    }

    // The when below takes the first matching branch, so its order matters. A -1 code while the
    // controls are hidden toggles them before any area is checked. When the controls are shown, -1
    // goes on to the area checks.
    WebtoonGestureLayoutBounds(
        modifier = Modifier,
        showUiControl = showUiControl,
        alpha = setDim,
        onClickEvent = { clickType ->
            when {
                clickType == -1 && !showUiControl -> {
                    onToggleShowUiControl()
                }

                clickType in GestureArea.VerticalTop.position -> {
                    // The suspend scroll runs in the remembered scope, which returns the click
                    // handler at once. A negative distance moves up by one screen height.
                    coroutineScope.launch {
                        lazyListState.autoScroll(-screenHeightDp.toFloat())
                    }
                }

                clickType in GestureArea.VerticalBottom.position -> {
                    // Moves down by one screen height, measured in dp by getScreenHeightDp.
                    coroutineScope.launch {
                        lazyListState.autoScroll(screenHeightDp.toFloat())
                    }
                }

                clickType in GestureArea.Center.position -> {
                    onToggleShowUiControl()
                }

                clickType in GestureArea.VerticalLeft.position -> {
                    onPreviousPage()
                }

                clickType in GestureArea.VerticalRight.position -> {
                    onNextPage()
                }
            }
        }
    )

    // Restarts only when scrollUiState changes. Emitting an equal value again does not repeat the
    // scroll.
    LaunchedEffect(scrollUiState) {
        when (scrollUiState) {
            is ScrollUiState.ScrollToStart -> {
                // Jumps to the top of the first chapter with no offset.
                lazyListState.scrollToItem(0, 0)
            }

            is ScrollUiState.ScrollTo -> {
                // Skipped while the list is empty or the request is disabled, so there is no
                // scroll against a list with no items.
                if (scrollUiState.enable && novelContents.isNotEmpty()) {
                    // The stored position is converted with toInt() and used as a pixel offset
                    // from the start of item 0, not as an item index.
                    lazyListState.scrollToItem(0, scrollUiState.position.toInt())
                }
            }

            is ScrollUiState.Idle -> {}
        }
    }
}
