/*
 * Loads a remote image with Coil's shared image loader and draws it. It shows the optional
 * placeholder while loading and a bundled drawable on failure or when there is no URL. Load errors
 * are logged through Timber together with the URL.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil3.SingletonImageLoader
import coil3.compose.AsyncImage
import coil3.request.ErrorResult
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import com.gartevik.ecomic.R
import timber.log.Timber

@Composable
fun ECAsyncImage(
	modifier: Modifier,
	imageUrl: () -> String?,
	placeholderImage: Painter? = null,
	contentScale: ContentScale = ContentScale.Crop
) {
	val context = LocalContext.current
	// The URL lambda is read once here to set the request data and again inside onError, so the
	// logged URL is whatever it returns at the time of failure.
	val imageRequest = ImageRequest.Builder(context).listener(object : ImageRequest.Listener {
		override fun onStart(request: ImageRequest) {}
		override fun onSuccess(request: ImageRequest, result: SuccessResult) {}
		override fun onError(request: ImageRequest, result: ErrorResult) {
			Timber.e(result.throwable, "ECAsyncImage onError: ${imageUrl()}")
		}

		override fun onCancel(request: ImageRequest) {}
	}).data(imageUrl()).build()
	// One painter serves as both the error and the fallback image, and Coil shows the fallback
	// when the request data is null.
	val errorImage = painterResource(R.drawable.alt_image)
	val imageLoader = SingletonImageLoader.get(context)
	AsyncImage(
		model = imageRequest,
		imageLoader = imageLoader,
		contentDescription = null,
		modifier = modifier,
		placeholder = placeholderImage,
		error = errorImage,
		fallback = errorImage,
		alignment = Alignment.Center,
		contentScale = contentScale,
		filterQuality = DrawScope.DefaultFilterQuality
	)
}
