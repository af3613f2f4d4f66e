/*
 * Paints a colored panel, the theme surface by default, and shows the no-internet Lottie resource
 * in its center. The Box supplies the background and horizontal inset, while an inner centered
 * Column hosts the animation.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.theme.PARENT_PADDING

@Composable
fun NoInternetView(
    modifier: Modifier,
    color: Color = MaterialTheme.colorScheme.surface
) {
    // The background is applied before the padding, so the color also covers the padded edges.
    // With the order reversed, those edges would stay unpainted.
    Box(modifier = modifier
        .background(color = color, shape = RectangleShape)
        .padding(horizontal = PARENT_PADDING),
        contentAlignment = Alignment.TopStart
    ) {
        // The Column's own center alignment overrides the Box's TopStart default for this child.
        Column(
            modifier = Modifier
                .align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The animation is given one iteration and asked to fill the Column's available size.
            ECLottieAnimation(Modifier.fillMaxSize(1f), iterations = 1, rawResId = R.raw.ec_no_internet)
        }
    }
}
