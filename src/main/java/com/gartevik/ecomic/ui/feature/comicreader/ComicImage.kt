/*
 * Renders the comic reader's pages as lazy list items, each showing a spinner, the decoded image,
 * a placeholder or an error according to the page's download status. comicImages adds one item per
 * page and, inside each item, watches the shared LazyListState to report pages that stay on
 * screen, then delegates drawing to ComicImage. ComicImage chooses a branch from ImageStatus and,
 * for a loaded file, picks a view wrapper by ReaderType. The wrappers host subsampling image views
 * through AndroidView with pan, zoom, click and focus turned off.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.components.ECLoadingCircularIndicator
import com.gartevik.ecomic.ui.components.ESubsamplingScaleImageView
import com.gartevik.ecomic.ui.components.WebtoonImageView
import com.gartevik.ecomic.ui.components.screenWidthDp
import com.gartevik.ecomic.ui.theme.darkColor
import com.gartevik.ecomic.ui.theme.surfaceDimDark
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import java.io.File

/**
 * Adds one item per comic page and reports a page through [onPageVisible]
 * once it has stayed visible in [listState] for the debounce period.
 */
@OptIn(FlowPreview::class)
internal fun LazyListScope.comicImages(
    items: List<ImageDownloadState>,
    listState: LazyListState,
    onPageVisible: (chapterId: Long, index: Int) -> Unit,
    itemModifier: Modifier,
    readerType: ReaderType,
) {
    // The key joins chapterId and index, so pages with the same index in two chapters held in one
    // list get distinct keys.
    itemsIndexed(
        items = items,
        key = { index, comicImage -> "${comicImage.data.chapterId}_$index" },
    ) { index, comicImage ->
        // effect
        LaunchedEffect(index) {
            // snapshotFlow re-reads the layout info whenever the list lays out again and emits
            // only when the visibility boolean changes; the debounce drops a value that is
            // replaced within 200 ms, so a page flung past in under 200 ms is never reported.
            snapshotFlow {
                listState.layoutInfo.visibleItemsInfo.any { it.index == index }
            }.debounce { 200L }
                .collect { isVisible ->
                    if (isVisible) {
                        // Only a debounced true is reported, and again on each later return to
                        // view, because a page that scrolls out and back produces a new true after
                        // a false.
                        onPageVisible(comicImage.data.chapterId, index)
                    }
                }
        }

        // build ui
        ComicImage(
            modifier = itemModifier,
            image = comicImage,
            readerType = readerType,
        )
    }
}

/**
 * Shows a comic page according to its download state.
 */
@Composable
internal fun ComicImage(
    modifier: Modifier,
    image: ImageDownloadState,
    readerType: ReaderType,
    placeholder: @Composable () -> Unit = { DefaultPlaceholder() },
    errorContent: @Composable (String) -> Unit = { msg -> DefaultErrorContent(msg) },
) {
    // Main Container
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .background(surfaceDimDark, RectangleShape),
        contentAlignment = Alignment.Center,
    ) {
        // State Machine: Decides what to show based on status
        when (image.status) {
            // IDLE and DOWNLOADING share the spinner, so a page not yet started looks the same as
            // one in progress.
            ImageStatus.IDLE,
            ImageStatus.DOWNLOADING,
            -> {
                DownloadingContent()
            }

            // SUCCESS and CACHED are drawn alike; a missing file in either state falls through to
            // the placeholder.
            ImageStatus.SUCCESS,
            ImageStatus.CACHED,
            -> {
                if (image.file != null) {
                    // Route to the specific rendering engine based on reader type
                    when (readerType) {
                        // The webtoon view sizes its height from the width through the aspect
                        // ratio (width divided by height), so a 360 dp wide page with ratio 0.5
                        // takes 720 dp.
                        ReaderType.WEBTOON -> {
                            WebtoonSSIV(
                                modifier = Modifier.fillMaxWidth(),
                                aspectRatio = image.aspectRatio,
                                file = image.file,
                            )
                        }

                        // The horizontal reader fills all the space the caller's item modifier
                        // gives it, with no aspect ratio applied.
                        ReaderType.HORIZONTAL -> {
                            NormalSSIV(
                                modifier = Modifier.fillMaxSize(),
                                file = image.file,
                            )
                        }
                    }
                } else {
                    placeholder()
                }
            }

            ImageStatus.ERROR -> {
                // A null error becomes "Unknown error", so the detail line in the default error
                // content always shows something.
                errorContent(image.error ?: "Unknown error")
            }
        }
    }
}

// -----------------------------------------------------------------------------------------------
// SUB-COMPOSABLES (Helpers)
// -----------------------------------------------------------------------------------------------

@Composable
internal fun DownloadingContent() {
    // The spinner column is at least screenWidthDp wide and 600 dp tall, giving a loading page a
    // fixed size in the list.
    Column(
        modifier =
            Modifier
                .widthIn(min = screenWidthDp.dp)
                .height(600.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ECLoadingCircularIndicator(
            size = 42.dp,
            indicatorColor = darkColor,
            strokeWidth = 4.dp,
        )
    }
}

@Composable
internal fun NormalSSIV(
    modifier: Modifier,
    file: File,
) {
    // factory creates the view once; update runs after creation and on later recompositions, so
    // the file is set twice at first and again whenever a new file arrives.
    AndroidView(
        factory = { context ->
            ESubsamplingScaleImageView(context).apply {
                // With pan, zoom, clicks and focus turned off, the view only displays the image.
                setPanEnabled(false)
                setZoomEnabled(false)
                setClickable(false)
                setFocusable(false)
                setImageFile(file)
            }
        },
        modifier = modifier,
        update = { view ->
            view.setImageFile(file)
        },
    )
}

@Composable
internal fun WebtoonSSIV(
    modifier: Modifier,
    aspectRatio: Float,
    file: File,
) {
    // Matches NormalSSIV except for WebtoonImageView and the aspectRatio modifier, which sets the
    // height from the width it is given.
    AndroidView(
        factory = { context ->
            WebtoonImageView(context).apply {
                setPanEnabled(false)
                setZoomEnabled(false)
                setClickable(false)
                setFocusable(false)
                setImageFile(file)
            }
        },
        modifier = modifier.aspectRatio(aspectRatio),
        update = { view ->
            view.setImageFile(file)
        },
    )
}

@Composable
internal fun DefaultErrorContent(message: String) {
    // Same 600 dp height as the loading state, so a failed page takes the same space as a loading
    // one.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(600.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = Icons.Filled.Error,
            contentDescription = null,
            modifier = Modifier.size(48.dp),
            tint = MaterialTheme.colorScheme.error,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.error_generic),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodyMedium,
        )

        // A blank message shows only the generic error text, with no second line.
        if (message.isNotBlank()) {
            Text(
                text = message,
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
internal fun DefaultPlaceholder() {
    // Shown when a page is loaded but has no file: a 600 dp band in the surfaceVariant colour with
    // the centred 88 dp logo.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(600.dp)
                .background(MaterialTheme.colorScheme.surfaceVariant, RectangleShape),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(R.drawable.ecomic_logo),
            contentDescription = null,
            modifier = Modifier.size(88.dp),
            contentScale = ContentScale.FillBounds,
        )
    }
}
