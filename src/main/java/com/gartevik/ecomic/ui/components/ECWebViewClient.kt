/*
 * Maps WebView load callbacks onto shared Compose state. A finished page clears the loading flag.
 * A reported error shows the error view, clears loading and stores the error description as text.
 */
package com.gartevik.ecomic.ui.components

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class ECWebViewClient(
    private val isLoading: MutableState<Boolean>,
    private val msgError: Ref.ObjectRef<String>,
    private val isShowError: MutableState<Boolean>
) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // Handle page load completion
        isLoading.value = false
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // The request is not inspected, so any failed request the WebView reports switches to the
        // error view.
        isShowError.value = true
        isLoading.value = false
        // A null error yields the text "null", because toString on a null receiver returns that
        // string.
        msgError.element = error?.description.toString()
    }
}
