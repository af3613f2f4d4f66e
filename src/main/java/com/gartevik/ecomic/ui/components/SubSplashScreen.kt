/*
 * Draws a full-screen placeholder: a box filled with the theme background color, with a 120 dp
 * loading animation from a raw resource in its center.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.theme.backgroundColor

@Composable
fun SubSplashScreen() {
    Box(
        Modifier
            .fillMaxSize()
            .background(backgroundColor, RectangleShape)
    ) {
        // The alignment applies inside the Box, so the animation stays centered at any screen
        // size.
        ECLottieAnimation(Modifier.align(Alignment.Center).size(120.dp), rawResId = R.raw.anim_loading)
    }
}
