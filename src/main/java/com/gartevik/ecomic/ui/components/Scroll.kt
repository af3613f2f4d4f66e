package com.gartevik.ecomic.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollableState
import kotlin.jvm.internal.Ref

/**
 * Programmatically scrolls the provided [ScrollableState] by a given distance in pixels.
 *
 * @param scrollableState The state to be scrolled (ScrollState or LazyListState).
 * @param distanceToScrollPx The target distance to scroll in pixels.
 */
suspend fun autoScroll(scrollableState: ScrollableState, distanceToScrollPx: Float) {
    // Linear easing keeps the scroll speed constant over the 500 ms.
    val animationSpec = tween<Float>(
        durationMillis = 500,
        easing = LinearEasing
    )

    // Reference to track previous value for animation delta
    val previousValue = Ref.FloatRef()

    // UserInput priority cancels lower-priority scrolls and is itself cancelled by a real user
    // drag.
    scrollableState.scroll(scrollPriority = MutatePriority.UserInput) {
        animate(
            0f,
            distanceToScrollPx * 2.5f,
            animationSpec = animationSpec
        ) { currentValue, _ ->
            // Contribute the delta from animation to the scroll amount
            scrollBy(currentValue - previousValue.element)
            // Only the change since the last frame is applied, so the total scrolled equals the
            // animation's end value.
            previousValue.element = currentValue
        }
    }
}
