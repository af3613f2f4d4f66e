/*
 * Shows a web page inside a Compose layout and swaps it for a loading view or an error view as the
 * load proceeds. The composable creates three remembered holders and passes them to
 * ECWebViewClient, which writes them from WebView callbacks. Writes to the two MutableState flags
 * trigger recomposition, which toggles the three AnimatedVisibility blocks. The error text sits in
 * a plain Ref, whose writes trigger nothing, so it is only read during a recomposition caused by a
 * flag change.
 */
package com.gartevik.ecomic.ui.components

import android.webkit.WebView
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import kotlin.jvm.internal.Ref

@Composable
fun ECWebView(modifier: Modifier, url: String) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current

    // State to manage loading and error status
    val isLoading = remember { mutableStateOf(true) }
    val isShowError = remember { mutableStateOf(false) }
    // Kept across recompositions so the message written by the client is the one shown
    val msgError = remember { Ref.ObjectRef<String>().apply { element = "" } }

    Box(
        modifier = modifier
            .heightIn(
                min = (configuration.screenHeightDp / 2).dp
            )
            .widthIn(
                min = (configuration.screenWidthDp - 50).dp
            ),
        contentAlignment = Alignment.Center
    ) {
        // Once an error is shown, the WebView fades out and leaves the composition, so it stops
        // drawing and is released.
        AnimatedVisibility(
            visible = !isShowError.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // AndroidView to embed WebView in Compose
            AndroidView(
                factory = {
                    WebView(context).apply {
                        // The client shares the same holders, so its callbacks drive the
                        // visibility flags below.
                        webViewClient = ECWebViewClient(
                            isLoading = isLoading,
                            msgError = msgError,
                            isShowError = isShowError
                        )

                        // The factory runs only when the view is created, so url is read once here
                        // and later recompositions do not reload it.
                        loadUrl(url)
                    }
                },
                modifier = modifier.fillMaxSize()
            )
        }

        // LoadingView to show during loading
        AnimatedVisibility(
            visible = isLoading.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Later children of the Box draw on top, so this overlay covers the WebView while
            // loading.
            LoadingView(
                modifier = Modifier.fillMaxSize()
            )
        }

        // OppsView to show when error occurs
        AnimatedVisibility(
            visible = isShowError.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The text is read when this recomposes after isShowError becomes true.
            OppsView(
                Modifier.fillMaxSize(),
                Color.Transparent,
                msgError.element
            )
        }
    }
}
