/*
 * Renders a full-screen waiting view under a transparent top bar whose back action calls
 * onNavigateBack. When isLoading is true, it stacks a 250 dp Lottie animation, the message text
 * and a small spinner in the centre. Otherwise it shows NoInternetView in place of all three. The
 * caller owns the loading flag, so the view switches between the two branches only when it is
 * recomposed with a new isLoading value.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.components.ECLoadingCircularIndicator
import com.gartevik.ecomic.ui.components.ECLottieAnimation
import com.gartevik.ecomic.ui.components.ECTopAppBar
import com.gartevik.ecomic.ui.components.NoInternetView
import com.gartevik.ecomic.ui.theme.darkColor
import com.gartevik.ecomic.ui.theme.textGreyColor

@Composable
fun StoryWaitingScreen(
    modifier: Modifier = Modifier,
    isLoading: Boolean,
    text: String = stringResource(id = R.string.str_waiting_story),
    onNavigateBack: () -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        contentAlignment = Alignment.TopStart
    ) {
        // No title with a transparent bar keeps only the back action over the content.
        ECTopAppBar(
            containerColor = Color.Transparent,
            onBack = onNavigateBack
        )
        // The inner box fills the parent and centres its content, but its 50 dp bottom padding
        // shortens that area, so the centre sits 25 dp above the true middle.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 50.dp),
            contentAlignment = Alignment.Center
        ) {
            // isLoading has no default, so every caller must pass it; false selects the
            // NoInternetView branch instead of the progress column.
            if (isLoading) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ECLottieAnimation(
                        modifier = Modifier
                            .size(250.dp),
                        rawResId = 2131820558
                    )
                    // The text defaults to the str_waiting_story string resource. Its end padding
                    // is 8 dp wider than its start, so the centred text sits 4 dp left of the
                    // column's middle.
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 24.dp)
                            .padding(bottom = 10.dp),
                        text = text,
                        style = MaterialTheme.typography.titleMedium,
                        color = textGreyColor,
                        textAlign = TextAlign.Center
                    )
                    ECLoadingCircularIndicator(
                        size = 32.dp,
                        color = darkColor,
                        strokeWidth = 3.dp
                    )
                }
            } else {
                // The fixed 300 dp height is centred by the enclosing box and raised by the same
                // 25 dp as the loading column.
                NoInternetView(
                    Modifier
                        .fillMaxWidth()
                        .height(300.dp),
                    Color.Transparent
                )
            }
        }
    }
}
