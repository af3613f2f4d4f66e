/*
 * Draws a 32 dp round progress badge: while progress is below 0.99 it shows an animated ring with
 * a whole-number percentage, and from 0.99 up it shows a green check mark instead. The ring reads
 * from a remembered float state, and a keyed effect fills that state by replaying a short
 * animation each time the caller passes a new progress value. The percentage label reads the raw
 * progress directly, so it updates at once while the ring catches up.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartevik.ecomic.ui.theme.GreenColor500
import com.gartevik.ecomic.ui.theme.WhiteColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun CircularProgress(
    modifier: Modifier = Modifier,
    progress: Float,
    strokeWidth: Dp = 3.dp,
    backgroundColor: Color = WhiteColor,
    strokeCap: StrokeCap = StrokeCap.Round,
    indicatorColor: Color = MaterialTheme.colorScheme.primary,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // RoundedCornerShape(50) means 50 percent corners, so the square 32 dp box is clipped to a
        // circle before the background is painted.
        Box(
            modifier = Modifier
                .size(32.dp)
                .clip(RoundedCornerShape(50))
                .background(backgroundColor),
            contentAlignment = Alignment.Center
        ) {
            // The threshold is 0.99 rather than 1, so a value such as 0.995 already counts as
            // done; below it the label would read 99.
            if (progress >= 0.99F) {
                Icon(
                    imageVector = Icons.Rounded.Check,
                    contentDescription = "Done",
                    modifier = Modifier
                        .size(28.dp),
                    tint = GreenColor500
                )
            } else {
                // The initial progress is captured only once while this branch stays in
                // composition; later values reach the ring through the animation below.
                val progressAnim = remember { mutableFloatStateOf(progress) }
                val scope = rememberCoroutineScope()
                // Keyed on progress, this runs on entry into this branch and again whenever the
                // progress value changes, so the ring follows every new value.
                LaunchedEffect(key1 = progress) {
                    // The job runs in the remembered scope, which lasts as long as this branch
                    // stays in composition, rather than in the effect's own scope.
                    scope.launch(Dispatchers.IO) {
                        // Each run starts from 0f, so moving from 0.4 to 0.6 sweeps the ring from
                        // empty up to 0.6 over 200 ms instead of from 0.4.
                        animate(
                            initialValue = 0f,
                            targetValue = progress,
                            animationSpec = tween(
                                durationMillis = 200
                            )
                        ) { value, velocity ->
                            progressAnim.floatValue = value
                        }
                    }
                }
                // Passing a lambda that reads the state lets the indicator pick up each animation
                // frame as the value changes.
                CircularProgressIndicator(
                    progress = { progressAnim.floatValue },
                    color = indicatorColor,
                    strokeWidth = strokeWidth,
                    strokeCap = strokeCap
                )
                Text(
                    buildAnnotatedString {
                        withStyle(SpanStyle(fontSize = 9.sp)) {
                            // The label uses the raw progress, truncated toward zero: 0.457 gives
                            // 45.7, shown as 45.
                            append((100 * progress).toInt().toString())
                        }
                        // The percent sign is set smaller than the number so the label fits inside
                        // the 32 dp circle.
                        withStyle(SpanStyle(fontSize = 6.sp)) {
                            append("%")
                        }
                    },
                    color = indicatorColor,
                )
            }
        }

    }
}
