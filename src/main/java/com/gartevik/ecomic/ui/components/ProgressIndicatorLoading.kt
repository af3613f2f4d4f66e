/*
 * Draws a spinning ring loader: a Material CircularProgressIndicator whose own arc is hidden. Its
 * border is a sweep gradient running from white through a faint tint of color to the full color.
 * The whole indicator is rotated by an infinitely repeating angle animation.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.ui.theme.whiteColor

// Circular loading indicator with a rotating sweep-gradient border
@Composable
fun ECLoadingCircularIndicator(
    modifier: Modifier = Modifier,
    size: Dp,
    color: Color,
    strokeWidth: Dp,
) {
    val infiniteTransition = rememberInfiniteTransition(label = "ProgressIndicatorLoading")
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                // Each 1800 ms cycle turns 0 to 360 degrees over the first 1500 ms, easing out,
                // then holds for 300 ms. Restarting at 0 looks the same as 360, so the loop shows
                // no jump.
                durationMillis = 1800
                0f at 0 using LinearOutSlowInEasing
                360f at 1500
            },
        ),
        label = "infiniteTransition"
    )

    // Progress is fixed at 1 with a transparent color and a 1 dp stroke, so only the border, drawn
    // at strokeWidth, is visible. size sets the ring's diameter.
    CircularProgressIndicator(
        progress = { 1f },
        modifier = modifier
            .size(size)
            .rotate(angle)
            .border(
                strokeWidth,
                Brush.sweepGradient(
                    listOf(
                        whiteColor,
                        color.copy(alpha = 0.1f),
                        color,
                    )
                ),
                CircleShape
            ),
        color = Color.Transparent,
        strokeWidth = 1.dp
    )
}
