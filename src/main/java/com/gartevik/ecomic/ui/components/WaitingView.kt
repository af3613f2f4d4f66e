/*
 * Shows a full-screen waiting state with a back button pinned to the top-left corner. Over it sits
 * a centred area whose content depends on isConnected. When connected, it shows a Lottie
 * animation, the message and a small spinner stacked vertically. When not connected, it shows
 * NoInternetView instead. The caller's onNavigateBack is the only callback, and it fires from the
 * back button.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.extensions.debounceClickable
import com.gartevik.ecomic.ui.theme.ICON_BUTTON_SIZE
import com.gartevik.ecomic.ui.theme.blackColor
import com.gartevik.ecomic.ui.theme.darkColor
import com.gartevik.ecomic.ui.theme.textGreyColor
import com.gartevik.ecomic.ui.theme.whiteColor

/**
 * The default message is resolved with stringResource when the function is composed, which needs a
 * Compose context, so callers that pass nothing get the localized please_wait text. The caller's
 * modifier is applied only to the outer Box, ahead of the fill modifiers.
 */
@Composable
fun WaitingScreen(
    modifier: Modifier = Modifier,
    isConnected: Boolean = true,
    message: String = stringResource(R.string.please_wait), // Giá trị mặc định
    onNavigateBack: () -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        contentAlignment = Alignment.TopStart,

        ) {
        // Padding comes before statusBarsPadding, so the button sits 10dp beyond the status bar
        // inset. The background is drawn after clip, so it is trimmed to the rounded shape even
        // though RectangleShape is passed. RoundedCornerShape(50) means 50 percent corners, which
        // gives a circle when ICON_BUTTON_SIZE is square.
        Box(
            Modifier
                .padding(start = 10.dp, top = 10.dp)
                .statusBarsPadding()
                .size(ICON_BUTTON_SIZE)
                .clip(RoundedCornerShape(50))
                .background(whiteColor.copy(alpha = 0.9f), RectangleShape)
                .debounceClickable {
                    onNavigateBack()
                }, contentAlignment = Alignment.TopStart
        ) {
            // align(Center) overrides the parent's TopStart alignment, so the 24dp icon is centred
            // in the button.
            Icon(
                imageVector = Icons.Filled.ArrowBackIosNew,
                contentDescription = "Back",
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.Center),
                tint = blackColor
            )
        }

        // The 50dp bottom padding is taken out of the centring area, so the content's centre sits
        // 25dp above the screen's middle.
        Box(
            Modifier.fillMaxSize().padding(bottom = 50.dp), contentAlignment = Alignment.Center) {
            if (isConnected) {
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ECLottieAnimation(
                        modifier = Modifier.size(250.dp),
                        rawResId = R.raw.lottie_anim_1
                    )

                    // With start 16dp and end 24dp padding, the text area is 40dp narrower than
                    // the column, and its centre sits 4dp left of the column's centre.
                    Text(
                        text = message,
                        color = textGreyColor,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleMedium,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 24.dp)
                            .padding(bottom = 10.dp)

                    )


                    ECLoadingCircularIndicator(
                        size = 25.dp,
                        strokeWidth = 3.dp,
                        color = darkColor
                    )
                }
            } else {
                // The 300dp height is fixed here, so NoInternetView's own content must fit within
                // it.
                NoInternetView(
                    Modifier
                        .fillMaxWidth()
                        .height(300.dp)
                )
            }
        }

    }
}
