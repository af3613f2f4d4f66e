/*
 * Loads an image with Coil from a URL supplied lazily by the caller and shows it in Compose. One
 * fixed drawable covers both failed loads and a null URL.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import coil.request.ImageRequest

@Composable
fun UsAsyncImage(
    modifier: Modifier,
    imageUrl: () -> String?,
    text: String? = null,
    painter: Painter? = null,
    scale: ContentScale = ContentScale.Crop
) {

    // imageUrl is called again on each recomposition. A null result gives Coil no data, so it
    // shows the fallback painter.
    val imgRequest = ImageRequest.Builder(LocalContext.current)
        .data(imageUrl())
        .build()

    // Drawable shown when loading fails or there is no image to load
    val textPainter = painterResource(id = 2131165400)

    // The caller's painter is shown only while loading. Error and fallback both use the same
    // drawable.
    AsyncImage(
        model = imgRequest,
        contentDescription = text,
        modifier = modifier,
        placeholder = painter,
        error = textPainter,
        fallback = textPainter,
        contentScale = scale
    )

}
