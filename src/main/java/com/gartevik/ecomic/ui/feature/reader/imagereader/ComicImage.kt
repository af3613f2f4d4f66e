/*
 * Shows one comic page according to its download status: a spinner while idle or downloading, a
 * zoomable image view once the status is SUCCESS or CACHED, and an error panel on failure.
 * ComicImage reads only status, absolutePath and error from ImageDownloadState and hands off to
 * one of the other composables. Callers can replace the empty and error slots with their own
 * content. The spinner, the placeholder and the default error panel each use a fixed 600 dp
 * height, so the page keeps a steady size while its state changes.
 */
package com.gartevik.ecomic.ui.feature.reader.imagereader

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.davemorrissey.labs.subscaleview.ImageSource
import com.gartevik.ecomic.R
import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.ui.components.ECLoadingCircularIndicator
import com.gartevik.ecomic.ui.components.ESubsamplingScaleImageView
import com.gartevik.ecomic.ui.components.screenWidthDp
import com.gartevik.ecomic.ui.theme.darkColor
import com.gartevik.ecomic.ui.theme.surfaceDimDark

/**
 * emptyContent is shown only when a finished status carries no path. The default errorContent
 * turns a null message into an empty string, which DefaultErrorContent treats as blank, so it
 * leaves out the detail line.
 */
@Composable
fun ComicImage(
    modifier: Modifier = Modifier,
    state: ImageDownloadState,
    emptyContent: @Composable () -> Unit = {
        DefaultPlaceholder()
    },
    errorContent: @Composable (message: String?) -> Unit = { message ->
        DefaultErrorContent(message = message ?: "")
    },
){
    // The dim background spans the full width, so any area the centred child leaves uncovered
    // shows as a flat dark band.
    Box(
        modifier = modifier.fillMaxWidth().background(surfaceDimDark, RectangleShape),
        contentAlignment = Alignment.Center
    ){
        // IDLE shares the downloading spinner, so a page that has not started yet looks the same
        // as one in progress.
        when(state.status){
            DownloadStatus.IDLE,
            DownloadStatus.DOWNLOADING ->
                DownloadingContent()
            DownloadStatus.SUCCESS,
            DownloadStatus.CACHED ->
            {
                // A finished status with a null path falls back to emptyContent, so the viewer is
                // only ever given a real path string.
                if(state.absolutePath == null){
                    emptyContent()
                }else{
                    NormalSSIV(
                        modifier = Modifier.fillMaxSize(),
                        absolutePath = state.absolutePath
                    )
                }

            }
            // The fallback means errorContent always gets a non-null string here. For example,
            // error = null passes "Unknown error", and the default panel shows that as its detail
            // line.
            DownloadStatus.ERROR ->
                errorContent(state.error ?: "Unknown error")
            // The manager never reports the queue states; nothing is drawn for them.
            else -> {}
        }
    }
}

@Composable
fun DefaultErrorContent(
    message: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(600.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Icon(
            imageVector = Icons.Filled.Error,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = MaterialTheme.colorScheme.error
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.failed_to_load_this),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodyMedium,
        )
        // Blank messages such as "" or "   " skip the second line, leaving only the icon and the
        // title.
        if (message.isNotBlank()) {
            Text(
                text = message,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

@Composable
fun DefaultPlaceholder() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(600.dp)
            .background(
                MaterialTheme.colorScheme.surfaceVariant,
                RectangleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.banner_ads),
            contentDescription = null,
            modifier = Modifier.size(size = 120.dp),
            contentScale = ContentScale.FillWidth
        )
    }
}

@Composable
fun DownloadingContent() {
    // The screenWidthDp value, converted with .dp, sets a minimum width, so the spinner column
    // spans at least that width even inside a parent that would measure it narrower.
    val screenWidth = screenWidthDp
    Column(
        modifier = Modifier
            .widthIn(min = screenWidth.dp)
            .height(600.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ){
        ECLoadingCircularIndicator(
            color = darkColor,
            size = 42.dp,
            strokeWidth = 4.dp
        )
    }
}

@Composable
fun NormalSSIV(
    modifier: Modifier = Modifier,
    absolutePath: String
) {
    // The factory builds the view once for this composition slot. The update block runs after it
    // and again on recomposition with a different absolutePath, so the same view loads the new
    // image instead of being recreated.
    AndroidView(
        factory = {
            ESubsamplingScaleImageView(it)
        },
        modifier = modifier,
        update = { view ->
            view.setImage(ImageSource.uri(absolutePath))
        }
    )
}
