/*
 * Tracks how far a top bar and a bottom bar should slide out of view as a list scrolls, and drives
 * an optional timed auto-scroll of a LazyListState. handleNestedScrollConnection builds a
 * nested-scroll connection. It adds each pre-scroll delta to pixel offsets clamped between minus
 * the bar height and zero, and reports them through a callback. After a fling it animates each bar
 * to fully hidden or fully shown. handleScrollable reuses that connection and mirrors the reported
 * offsets into its own state. It also forwards list position changes and, while auto-scroll is
 * enabled, keeps scrolling the list in short linear steps.
 */
package com.gartevik.ecomic.ui.base

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Offsets are negative pixel amounts: 0 means the bar is fully shown and minus its height means
 * fully hidden. The returned connection is remembered without keys, so it keeps the heights,
 * density, scope and callback from the first composition.
 */
@Composable
fun handleNestedScrollConnection(
    bottomBarHeight: Dp = 110.dp,
    onScrollOffsetChanged: (
        topBarOffsetHeightY: Float,
        topBarOffsetHeightX: Float,
        bottomBarOffsetHeightY: Float,
        bottomBarOffsetHeightX: Float
    ) -> Unit
): NestedScrollConnection {

    val topBarHeightDp = 80.dp
    val coroutineScope = rememberCoroutineScope()
    val density = LocalDensity.current
    // At density 2, 80dp rounds to 160 px, which bounds both top offsets.
    val topBarHeightPx = with(density) { topBarHeightDp.roundToPx().toFloat() }
    val bottomBarHeightPx = with(density) { bottomBarHeight.roundToPx().toFloat() }


    val topBarOffsetHeightYPx = remember { mutableFloatStateOf(0f) }
    val topBarOffsetHeightXPx = remember { mutableFloatStateOf(0f) }
    val bottomBarOffsetHeightYPx = remember { mutableFloatStateOf(0f) }
    val bottomBarOffsetHeightXPx = remember { mutableFloatStateOf(0f) }
    // These plain locals are captured by the remembered connection, so each cancel call below sees
    // the jobs that same connection launched.
    var animateBottomBarJob: Job? = null
    var animateTopBarJob: Job? = null

    return remember {
        object : NestedScrollConnection {

            /**
             * Snaps each bar after a fling. With a 110dp bar at density 2 (220 px), an offset of
             * -130 is past half (-110) and animates to -220, while -100 animates back to 0.
             */
            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {

                // Cancelling first keeps a running snap from fighting the new one over the same
                // offset.
                animateBottomBarJob?.cancel()
                if (bottomBarOffsetHeightYPx.floatValue < -bottomBarHeightPx / 2) {
                    // Skips the animation when the bar is already exactly fully hidden.
                    if (abs(bottomBarOffsetHeightYPx.floatValue) != bottomBarHeightPx) {
                        animateBottomBarJob = coroutineScope.launch(Dispatchers.IO) {
                            animate(bottomBarOffsetHeightYPx.floatValue, -bottomBarHeightPx) { value, _ ->
                                bottomBarOffsetHeightYPx.floatValue = value
                                // Horizontal offsets are reported as 0 while snapping, unlike
                                // onPreScroll, which reports the tracked X values.
                                onScrollOffsetChanged(
                                    topBarOffsetHeightYPx.floatValue,
                                    0f,
                                    bottomBarOffsetHeightYPx.floatValue,
                                    0f
                                )
                            }
                        }
                    }
                } else if (bottomBarOffsetHeightYPx.floatValue != 0f) {
                    animateBottomBarJob = coroutineScope.launch(Dispatchers.IO) {
                        animate(bottomBarOffsetHeightYPx.floatValue, 0f) { value, _ ->
                            bottomBarOffsetHeightYPx.floatValue = value
                            onScrollOffsetChanged(
                                topBarOffsetHeightYPx.floatValue,
                                0f,
                                bottomBarOffsetHeightYPx.floatValue,
                                0f
                            )
                        }
                    }
                }

                animateTopBarJob?.cancel()
                if (topBarOffsetHeightYPx.floatValue < -topBarHeightPx / 2) {
                    if (abs(topBarOffsetHeightYPx.floatValue) != topBarHeightPx) {
                        animateTopBarJob = coroutineScope.launch(Dispatchers.IO) {
                            animate(topBarOffsetHeightYPx.floatValue, -topBarHeightPx) { value, _ ->
                                topBarOffsetHeightYPx.floatValue = value
                                onScrollOffsetChanged(
                                    topBarOffsetHeightYPx.floatValue,
                                    0f,
                                    bottomBarOffsetHeightYPx.floatValue,
                                    0f
                                )
                            }
                        }
                    }
                } else if (topBarOffsetHeightYPx.floatValue != 0f) {
                    animateTopBarJob = coroutineScope.launch(Dispatchers.IO) {
                        animate(topBarOffsetHeightYPx.floatValue, 0f) { value, _ ->
                            topBarOffsetHeightYPx.floatValue = value
                            onScrollOffsetChanged(
                                topBarOffsetHeightYPx.floatValue,
                                0f,
                                bottomBarOffsetHeightYPx.floatValue,
                                0f
                            )
                        }
                    }
                }

                // The default result consumes none of the remaining velocity.
                return super.onPostFling(consumed, available)
            }

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                // Consumes nothing of what the list left over, so leftover scroll passes on to
                // parent connections.
                return Offset.Zero
            }

            override suspend fun onPreFling(available: Velocity): Velocity {
                return super.onPreFling(available)

            }

            /**
             * Runs before the list scrolls. Example: top offset -50 with a delta of -200 gives
             * -250, which is clamped to -160 for a 160 px bar.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val deltaX = available.x
                val deltaY = available.y
                // All four new values are computed from the old state before any of it is written.
                val newOffsetTopY = topBarOffsetHeightYPx.floatValue + deltaY
                val newOffsetTopX = topBarOffsetHeightXPx.floatValue + deltaX
                val newOffsetBottomY = bottomBarOffsetHeightYPx.floatValue + deltaY
                val newOffsetBottomX = bottomBarOffsetHeightXPx.floatValue + deltaX
                topBarOffsetHeightYPx.floatValue = newOffsetTopY.coerceIn(-topBarHeightPx, 0f)
                // The X offsets are bounded by the same bar heights as the Y offsets.
                topBarOffsetHeightXPx.floatValue = newOffsetTopX.coerceIn(-topBarHeightPx, 0f)
                bottomBarOffsetHeightYPx.floatValue =
                    newOffsetBottomY.coerceIn(-bottomBarHeightPx, 0f)
                bottomBarOffsetHeightXPx.floatValue =
                    newOffsetBottomX.coerceIn(-bottomBarHeightPx, 0f)
                onScrollOffsetChanged(
                    topBarOffsetHeightYPx.floatValue,
                    topBarOffsetHeightXPx.floatValue,
                    bottomBarOffsetHeightYPx.floatValue,
                    bottomBarOffsetHeightXPx.floatValue
                )
                // Returning zero leaves the whole delta to the list, so the bars move alongside
                // the content instead of absorbing the scroll.
                return Offset.Zero
            }
        }
    }
}

/**
 * onScroll receives the first visible item index and its pixel offset. disableAutoScroll is called
 * when a running auto-scroll step is cancelled.
 */
@Composable
fun handleScrollable(
    lazyListState: LazyListState,
    isAutoScrollEnable: Boolean?,
    bottomBarHeight: Dp,
    scrollSpeeds: Float?,
    onScroll: (index: Int, offset: Int) -> Unit = { _, _ -> },
    disableAutoScroll: () -> Unit,
): NestedScrollConnection {
    // Offset listener that currently ignores all updates
    val onScrollOffsetChanged: (Float, Float, Float, Float) -> Unit = { _, _, _, _ -> }
    val coroutineScope = rememberCoroutineScope()
    // Copies of the latest bar offsets, written by the callback at the end and read by the
    // auto-scroll loop.
    val topBarOffsetHeightYPx = remember { mutableFloatStateOf(0f) }
    val bottomBarOffsetHeightYPx = remember { mutableFloatStateOf(0f) }
    // Held in state so a restart of the effect can cancel the loop it started before.
    val jobAutoScroll = remember { mutableStateOf<Job?>(null) }
    val density = LocalDensity.current
    val bottomBarHeightPx = with(density) { bottomBarHeight.roundToPx().toFloat() }
    val firstVisibleItemIndex by remember { derivedStateOf { lazyListState.firstVisibleItemIndex } }
    val firstVisibleItemScrollOffset by remember { derivedStateOf { lazyListState.firstVisibleItemScrollOffset } }
    // Keyed only on the item offset: the effect reruns and reports when that offset changes,
    // reading the index current at that moment.
    LaunchedEffect(key1 = firstVisibleItemScrollOffset) {
        onScroll(firstVisibleItemIndex, firstVisibleItemScrollOffset)
    }

    // Restarts whenever the flag changes, cancelling the previous loop before launching a new one.
    LaunchedEffect(isAutoScrollEnable) {
        jobAutoScroll.value?.cancel()
        jobAutoScroll.value = coroutineScope.launch {
            while (true) {
                // Checked on each pass; null or false ends the loop. The value is the one captured
                // when this effect started.
                if (isAutoScrollEnable != true) return@launch

                // Marks the bottom bar fully hidden in this function's copy only; the connection's
                // own offset state is not changed here.
                bottomBarOffsetHeightYPx.floatValue = -bottomBarHeightPx
                onScrollOffsetChanged(
                    topBarOffsetHeightYPx.floatValue,
                    0f,
                    bottomBarOffsetHeightYPx.floatValue,
                    0f
                )
                // A null speed means 1, so each pass scrolls 12 px over 800 ms; a speed of 2.5
                // gives 30 px.
                val scrollSpeed = scrollSpeeds ?: 1f
                // A user drag also uses UserInput priority, so it can take over the list and
                // cancel this block.
                lazyListState.scroll(
                    scrollPriority = MutatePriority.UserInput
                ) {
                    // pre holds how much has actually been scrolled. Each frame asks only for the
                    // difference, and scrollBy returns what was consumed, so any amount the list
                    // refused is asked for again on the next frame.
                    var pre = 0f
                    try {
                        animate(
                            initialValue = 0f,
                            targetValue = scrollSpeed * 12,
                            animationSpec = tween(easing = LinearEasing, durationMillis = 800)
                        ) { value, _ ->
                            pre += scrollBy(value - pre)
                        }
                    } catch (e: CancellationException) {
                        // Printing the exception and calling disableAutoScroll are how the caller
                        // learns that a step was interrupted, for example by a user drag.
                        println(e)
                        disableAutoScroll()
                    }
                }
            }
        }
    }

    // The callback copies the vertical offsets into this function's state before passing all four
    // on, so the auto-scroll loop reports the latest top offset.
    return handleNestedScrollConnection(bottomBarHeight) { topBarOffsetHeightY, topBarOffsetHeightX, bottomBarOffsetHeightY, bottomBarOffsetHeightX ->
        topBarOffsetHeightYPx.floatValue = topBarOffsetHeightY
        bottomBarOffsetHeightYPx.floatValue = bottomBarOffsetHeightY
        onScrollOffsetChanged(topBarOffsetHeightY, topBarOffsetHeightX, bottomBarOffsetHeightY, bottomBarOffsetHeightX)
    }
}
