/*
 * Draws a circular avatar in one of three styles: a bundled default picture with a thin white ring
 * when the URL is empty, a VIP photo inside a frame drawable, or a photo with a thicker coloured
 * ring.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.theme.NormalUserFrame
import com.gartevik.ecomic.ui.theme.WhiteColorNoDark

@Composable
fun Avatar(
    modifier: Modifier,
    isVip: Boolean,
    imageUrl: () -> String
) {
    // This check comes before isVip, so a VIP user with no URL gets the default picture without
    // the frame.
    if (imageUrl().isEmpty()) {
        Image(
            painter = painterResource(id = R.drawable.default_profile),
            contentDescription = "Avatar",
            modifier = modifier
                .clip(CircleShape)
                .border(2.dp, WhiteColorNoDark, CircleShape)
        )
    } else if (isVip) {
        // The Box centres both children and draws them in order, so the frame sits over the photo.
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            // In a 100dp box the photo is 80dp, leaving 10dp on each side for the frame.
            ECAsyncImage(Modifier.fillMaxSize(0.8f).clip(CircleShape), imageUrl)
            Image(
                painter = painterResource(id = R.drawable.vip_avator_frame),
                contentDescription = "Avatar",
                modifier = Modifier.fillMaxSize(1.0f)
            )
        }
    } else {
        ECAsyncImage(modifier.clip(CircleShape).border(4.dp, NormalUserFrame, CircleShape),imageUrl)
    }
}
