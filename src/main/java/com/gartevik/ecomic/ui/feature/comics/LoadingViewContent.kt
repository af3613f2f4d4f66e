package com.gartevik.ecomic.ui.feature.comics

import androidx.compose.runtime.Composable
import com.gartevik.ecomic.data.pagingsource.LazyPagingStatus

/**
 * Delegates to LoadingView, passing the status together with both the error and loading flags.
 */
@Composable
fun LoadingViewContent(status: LazyPagingStatus, isError: Boolean, isLoading: Boolean) {
    LoadingView(status, isError, isLoading)
}
