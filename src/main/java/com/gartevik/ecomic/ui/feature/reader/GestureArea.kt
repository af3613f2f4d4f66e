/*
 * Draws a translucent grid of 3 columns by 5 rows over the reader and reports which of its fifteen
 * cells a tap lands in. Cells are numbered row by row as 3 * row + column, and GestureArea groups
 * those numbers into named zones. Both overlays draw the grid with GestureAreaBox, colour it by
 * zone, and label it with GestureText. On each tap they call onClick with -1, then with the index
 * of every rectangle from createRects that isOffsetInBounds finds the tap in.
 */
package com.gartevik.ecomic.ui.feature.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.components.screenWidthDp
import com.gartevik.ecomic.ui.theme.BlueColor
import com.gartevik.ecomic.ui.theme.BlueColor1
import com.gartevik.ecomic.ui.theme.GreenColor500
import com.gartevik.ecomic.ui.theme.WhiteColorNoDark

/**
 * Named tap zones as sets of cell indices, from 0 at the top left to 14 at the bottom right. The
 * Vertical zones are the top two rows, the bottom two rows, and the left and right cells of the
 * middle row. The Horizontal zones are the left column, the right column, and the middle cells
 * above and below the centre. Center, index 7, is in neither family.
 */
sealed class GestureArea(val position: IntArray) {
    data object VerticalTop : GestureArea(intArrayOf(0, 1, 2, 3, 4, 5))
    data object HorizontalLeft : GestureArea(intArrayOf(0, 3, 6, 9, 12))
    data object Center : GestureArea(intArrayOf(7))
    data object HorizontalRight : GestureArea(intArrayOf(2, 5, 8, 11, 14))
    data object HorizontalTop : GestureArea(intArrayOf(1, 4))
    data object VerticalLeft : GestureArea(intArrayOf(6))
    data object VerticalRight : GestureArea(intArrayOf(8))
    data object HorizontalBottom : GestureArea(intArrayOf(10, 13))
    data object VerticalBottom : GestureArea(intArrayOf(9, 10, 11, 12, 13, 14))

    companion object
}

/**
 * Draws one cell as a third of its row, coloured by the zone of index i in the chosen mode, all at
 * alpha transparent. Side zones get BlueColor and top or bottom zones get GreenColor500. Only
 * index 7 matches no branch in either mode, so it gets BlueColor1. For example, i = 3 is green in
 * vertical mode (VerticalTop) and blue in horizontal mode (HorizontalLeft).
 */
@Composable
fun RowScope.GestureAreaBox(isVerticalGestures: Boolean, i: Int, transparent: Float) {
    val color = if (isVerticalGestures) {
        when(i) {
            in GestureArea.VerticalLeft.position -> BlueColor.copy(alpha = transparent)
            in GestureArea.VerticalRight.position -> BlueColor.copy(alpha = transparent)
            in GestureArea.VerticalTop.position -> GreenColor500.copy(alpha = transparent)
            in GestureArea.VerticalBottom.position -> GreenColor500.copy(alpha = transparent)
            else -> {
                BlueColor1.copy(alpha = transparent)
            }
        }
    } else {
        when(i) {
            in GestureArea.HorizontalLeft.position -> BlueColor.copy(alpha = transparent)
            in GestureArea.HorizontalRight.position -> BlueColor.copy(alpha = transparent)
            in GestureArea.HorizontalTop.position -> GreenColor500.copy(alpha = transparent)
            in GestureArea.HorizontalBottom.position -> GreenColor500.copy(alpha = transparent)
            else -> {
                BlueColor1.copy(alpha = transparent)
            }
        }
    }
    // weight(1f) gives each of the three boxes an equal share of the row's width.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .weight(1f)
            .background(color, shape = RectangleShape)
    )
}

@Composable
fun GestureText(
    modifier: Modifier,
    text: String,
) {
    Text(
        modifier = modifier,
        text = text,
        color = WhiteColorNoDark,
        style = MaterialTheme.typography.bodySmall
    )
}

/**
 * Tap-zone overlay for the paged reader, with horizontal zone colours and labels.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun HorizontalGestureLayoutBounds(
    modifier: Modifier = Modifier,
    enable: Boolean = true,
    transparent: Float = 0.9f,
    onClick: (index: Int) -> Unit = remember {{}},
) {
    // Top and bottom label offset in dp: a quarter of the screen height less 10, so 800 dp gives
    // 190 dp.
    val verticalPadding =
        (LocalConfiguration.current.screenHeightDp.toFloat() / 4) - 10
    // The rectangles come from the screen size, but tap offsets are local to this Box, so the
    // drawn cells and the hit areas line up only when the overlay covers the screen from its
    // top-left corner.
    val rects = createRects()
    // pointerInput is keyed on enable, so the tap detector restarts when enable changes. The
    // interop handler returns false, so it claims no raw touch event.
    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(enable) {
                detectTapGestures(onTap = { offset ->
                    // Always report -1 first, then the index of every area that was hit
                    onClick.invoke(-1)
                    rects.forEachIndexed { index, rect ->
                        if (offset.isOffsetInBounds(rect)) {
                            // While disabled, a tap still sends -1 but no cell index.
                            if (enable) onClick.invoke(index)
                        }
                    }
                })
            }
            .pointerInteropFilter(onTouchEvent = remember { { false } }),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The rows use the same row-major numbering as createRects, so each drawn cell and its
            // hit rectangle share an index.
            for(i in 0 until 5) {
                Row(modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    for(j in 0 until 3) {
                        GestureAreaBox(false, 3 * i + j, transparent)
                    }
                }
            }
        }
        // Each label is positioned by alignment and padding and faded with the grid's alpha: go_to
        // at the top, swipe_page on the left, the single-tap tooltip on the right, the double-tap
        // tooltip at the bottom, and the long-tap tooltip in the centre.
        GestureText(modifier = Modifier
            .align(Alignment.TopCenter)
            .padding(top = verticalPadding.dp)
            .alpha(transparent),
            text = stringResource(R.string.go_to)
        )
        GestureText(modifier = Modifier
            .align(Alignment.CenterStart)
            .padding(start = 20.dp)
            .alpha(transparent),
            text = stringResource(R.string.swipe_page)
        )
        GestureText(modifier = Modifier
            .align(Alignment.CenterEnd)
            .padding(end = 40.dp)
            .alpha(transparent),
            text = stringResource(R.string.single_tap_reader_tooltip)
        )
        GestureText(modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(bottom = verticalPadding.dp)
            .alpha(transparent),
            text = stringResource(R.string.double_tap_reader_tooltip)
        )
        GestureText(modifier = Modifier
            .align(Alignment.Center)
            .alpha(transparent),
            text = stringResource(R.string.long_tap_reader_tooltip)
        )
    }
}

/**
 * The same overlay for the webtoon reader, but with vertical zone colours and the labels moved.
 * swipe_page is at the top, go_to on the left, the long-tap tooltip in the centre, the double-tap
 * tooltip on the right and the single-tap tooltip at the bottom.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun WebtoonGestureLayoutBounds(
    modifier: Modifier = Modifier,
    enable: Boolean = true,
    transparent: Float = 0.9f,
    onClick: (index: Int) -> Unit = remember {{}},
) {
    val verticalPadding =
        (LocalConfiguration.current.screenHeightDp.toFloat() / 4) - 10
    val rects = createRects()
    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(enable) {
                detectTapGestures(onTap = { offset ->
                    // Always report -1 first, then the index of every area that was hit
                    onClick.invoke(-1)
                    rects.forEachIndexed { index, rect ->
                        if (offset.isOffsetInBounds(rect)) {
                            if (enable) onClick.invoke(index)
                        }
                    }
                })
            }
            .pointerInteropFilter(onTouchEvent = remember { { false } }),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            for(i in 0 until 5) {
                Row(modifier = Modifier.weight(1f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    for(j in 0 until 3) {
                        GestureAreaBox(true, 3 * i + j, transparent)
                    }
                }
            }
        }
        GestureText(modifier = Modifier
            .align(Alignment.TopCenter)
            .padding(top = verticalPadding.dp)
            .alpha(transparent),
            text = stringResource(R.string.swipe_page)
        )
        GestureText(modifier = Modifier
            .align(Alignment.CenterStart)
            .padding(start = 20.dp)
            .alpha(transparent),
            text = stringResource(R.string.go_to)
        )
        GestureText(modifier = Modifier
            .align(Alignment.Center)
            .alpha(transparent),
            text = stringResource(R.string.long_tap_reader_tooltip)
        )
        GestureText(modifier = Modifier
            .align(Alignment.CenterEnd)
            .padding(end = 30.dp)
            .alpha(transparent),
            text = stringResource(R.string.double_tap_reader_tooltip)
        )
        GestureText(modifier = Modifier
            .align(Alignment.BottomCenter)
            .padding(bottom = verticalPadding.dp)
            .alpha(transparent),
            text = stringResource(R.string.single_tap_reader_tooltip)
        )
    }
}

/**
 * Builds the fifteen hit rectangles in pixels, row by row, from the configured screen width and
 * height. It reads LocalDensity and LocalConfiguration, so it must be called from composition.
 */
@Composable
fun createRects(): ArrayList<Rect> {
    val density = LocalDensity.current
    val screenWidthPx = with(density) {
        screenWidthDp.dp.toPx()
    }
    // Example: a screen of 360 by 800 dp at density 3 is 1080 by 2400 px. Each cell is then 360 by
    // 480 px, and index 4 (row 1, column 1) spans left 360, top 480, right 720, bottom 960.
    val boxWidth = screenWidthPx / 3

    val screenHeight = with(density) {
        LocalConfiguration.current.screenHeightDp.dp.toPx()
    }
    val boxHeight = screenHeight / 5

    val rects = ArrayList<Rect>()

    for (row in 0 until 5) {
        for (col in 0 until 3) {
            val left = col * boxWidth
            val top = row * boxHeight
            val right = left + boxWidth
            val bottom = top + boxHeight
            rects.add(Rect(left = left, top = top, right = right, bottom = bottom))
        }
    }

    return rects
}

/**
 * Unlike Rect.contains, which excludes the right and bottom edges, this test includes all four
 * edges. With 360 px cells, x = 360 therefore lies in both column 0 and column 1, and such a tap
 * reports both indices.
 */
fun Offset.isOffsetInBounds(bounds: Rect): Boolean {
    return x >= bounds.left && x <= bounds.right && y >= bounds.top && y <= bounds.bottom
}
