/*
 * Draws a fixed-size gray placeholder box for a loading genre slot. The index and items parameters
 * are not used.
 */
package com.gartevik.ecomic.ui.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

@Composable
private operator fun LazyItemScope.invoke(
    index: Int,
    items: List<Int>,
) {
    // The box is 80 by 100 dp, and the clip to the theme's medium shape rounds the gray rectangle
    // background. Padding comes after the background, so the gray fills the whole box and the
    // padding only insets content, which this empty box does not have.
    Box(
        modifier = Modifier
            .width(80.dp)
            .height(100.dp)
            .clip(MaterialTheme.shapes.medium)
            .background(Color.Gray, shape = RectangleShape)
            .padding(5.dp)
    )
}
