/*
 * Renders a text novel as a vertically scrolling list of chapter pages, with a tap overlay that
 * scrolls, navigates or toggles controls, and restores a saved scroll offset. TextReader passes
 * each ChapterDetailEntity to TextPage inside a LazyColumn driven by the caller's LazyListState.
 * That one state is shared by the tap handlers, which scroll it by a screen height through
 * autoScroll, and by the restore effect, which jumps to an offset measured from the first item.
 * Colour overrides arrive as nullable ARGB ints and fall back to theme colours when null.
 */
package com.gartevik.ecomic.ui.feature.reader.textreader

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalConfiguration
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
import com.gartevik.ecomic.ui.feature.reader.GestureArea
import com.gartevik.ecomic.ui.feature.reader.ScrollUiState
import com.gartevik.ecomic.ui.feature.reader.WebtoonGestureLayoutBounds
import com.gartevik.ecomic.ui.theme.backgroundColor
import com.gartevik.ecomic.ui.theme.backgroundNovelReader
import com.gartevik.ecomic.ui.theme.bookerlyFamily
import com.gartevik.ecomic.ui.theme.primaryTextColor

import kotlinx.coroutines.launch

/**
 * Medium rectangle banner with 10dp vertical padding; every TextPage places one between the
 * divider and the chapter body.
 */
@Composable
fun ItemAdBanner() {
    AdBanner(
        modifier = Modifier.padding(vertical = 10.dp),
        visible = true,
        size = BannerSize.MEDIUM_RECTANGLE,
    )
}

/**
 * Lays out one chapter from top to bottom: title, short divider, ad banner, body, italic trailing
 * title and an 8dp separator bar. The title and content strings are parsed with fromHtml before
 * display.
 */
@Composable
fun TextPage(
    fontSize: Int,
    title: String,
    content: String,
    textArgb: Int?,
    backgroundArgb: Int?,
) {
    // A null backgroundArgb falls back to the theme surface colour, so the page still gets a
    // background.
    val modifier =
        Modifier
            .fillMaxWidth()
            .background(
                Color(backgroundArgb ?: MaterialTheme.colorScheme.surface.toArgb()),
            )
    Column(
        modifier = modifier.semantics { contentDescription = "$title $content" },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // With no textArgb, the title takes one of two fixed colours, picked by whether the system
        // is in dark theme.
        Text(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp)
                    .padding(horizontal = 16.dp),
            text = title.fromHtml(),
            textAlign = TextAlign.Center,
            color =
                Color(
                    textArgb ?: (if (isSystemInDarkTheme()) Color(0xFF2EDDE6) else Color(0xFF00ADB5)).toArgb()
                ),
            style = MaterialTheme.typography.headlineMedium,
            fontFamily = bookerlyFamily,
        )
        // Centres a 100dp divider under the title, with 15dp of space below it in total.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp)
                    .padding(bottom = 5.dp),
            contentAlignment = Alignment.Center,
        ) {
            HorizontalDivider(modifier = Modifier.width(100.dp))
        }
        ItemAdBanner()
        // Line height scales with font size at 1.5x, so fontSize 16 gives 16sp text on 24sp lines.
        Text(
            text = content.fromHtml(),
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
            color = Color(textArgb ?: primaryTextColor.toArgb()),
            style = MaterialTheme.typography.bodyMedium,
            fontSize = fontSize.sp,
            lineHeight = (fontSize * 1.5).sp,
            fontFamily = bookerlyFamily,
        )
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp, bottom = 10.dp),
            contentAlignment = Alignment.CenterEnd,
        ) {
            // With no override, the trailing title uses the primary text colour at 0.4 alpha. The
            // f in 4 / 10f makes the division floating-point, since Int 4 / 10 would give 0 and
            // hide the text.
            Text(
                text = title.fromHtml(),
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                color = Color(textArgb ?: primaryTextColor.copy(alpha = 4 / 10f).toArgb()),
                textAlign = TextAlign.End,
                style = MaterialTheme.typography.bodySmall,
                fontStyle = FontStyle.Italic,
                fontFamily = bookerlyFamily,
            )
        }
        // An 8dp bar in the novel reader background colour marks where one chapter ends and the
        // next begins.
        Box(
            modifier =
                Modifier
                    .padding(top = 20.dp)
                    .fillMaxWidth()
                    .height(8.dp)
                    .background(
                        backgroundNovelReader,
                    ),
        )
    }
}

/**
 * Hosts the chapter list plus a gesture layer. Navigation to the previous or next chapter is
 * handed to the caller through onLeft and onRight.
 */
@Composable
fun TextReader(
    modifier: Modifier,
    lazyListState: LazyListState,
    novelFontSize: Int,
    gestureEnabled: Boolean,
    textNovelArgbColor: Int?,
    backgroundNovelArgbColor: Int?,
    dimmed: Boolean,
    scrollUiState: ScrollUiState,
    novelContents: List<ChapterDetailEntity>,
    onLeft: () -> Unit,
    onRight: () -> Unit,
    onToggleShowUiControl: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // The screen height in dp is passed unchanged as the distance for a one-screen tap scroll.
    val screenHeight = LocalConfiguration.current.screenHeightDp
    // The 100dp vertical content padding leaves space above the first page and below the last.
    LazyColumn(
        state = lazyListState,
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor),
        contentPadding = PaddingValues(vertical = 100.dp),
    ) {
        // Each entity becomes one TextPage, titled from its converted chapter and filled with its
        // full novel content.
        items(novelContents) { entity ->
            TextPage(
                fontSize = novelFontSize,
                title = entity.toChapter().title,
                content = entity.fullNovelContent(),
                textArgb = textNovelArgbColor,
                backgroundArgb = backgroundNovelArgbColor,
            )
        }
    }
    // When dimmed, the gesture layer gets 0.9 transparency; otherwise it gets 0.
    val dimAlpha = if (dimmed) 0.9f else 0f
    WebtoonGestureLayoutBounds(
        Modifier,
        enable = gestureEnabled,
        transparent = dimAlpha,
        onClick = { area ->
            when {
                // Branches are tried in order, so an area of -1 with gestures disabled only
                // toggles the controls. When gestures are enabled, -1 falls through to the region
                // checks.
                area == -1 && !gestureEnabled -> onToggleShowUiControl()
                // A negative distance scrolls the list up by one screen height, launched in the
                // remembered scope so it outlives this click callback.
                GestureArea.VerticalTop.position.contains(area) -> scope.launch {
                    autoScroll(
                        lazyListState,
                        -screenHeight.toFloat(),
                    )
                }

                // A positive distance scrolls down by one screen height.
                GestureArea.VerticalBottom.position.contains(area) -> scope.launch {
                    autoScroll(
                        lazyListState,
                        screenHeight.toFloat(),
                    )
                }

                // Taps in the centre region show or hide the reader controls; the left and right
                // regions trigger chapter navigation.
                GestureArea.Center.position.contains(area) -> onToggleShowUiControl()
                GestureArea.VerticalLeft.position.contains(area) -> onLeft()
                GestureArea.VerticalRight.position.contains(area) -> onRight()
            }
        },
    )
    // Restore Scroll State
    LaunchedEffect(scrollUiState, novelContents.isNotEmpty()) {
        // Runs again each time scrollUiState changes or the chapters first load. The jump happens only for an enabled
        // ScrollTo and only once chapters are loaded, since an empty list has no item 0 to offset
        // from.
        if (scrollUiState is ScrollUiState.ScrollTo && scrollUiState.enable && novelContents.isNotEmpty()) {
            // The saved position becomes a pixel offset from item 0, truncated by toInt, so 1234.7
            // scrolls to offset 1234.
            lazyListState.scrollToItem(0, scrollUiState.position.toInt())
        }
    }
}
