/*
 * Shows the loading view for the given paging status and passes the error and loading flags
 * through unchanged.
 */
package com.gartevik.ecomic.ui.feature.comics

import androidx.compose.runtime.Composable
import com.gartevik.ecomic.data.pagingsource.LazyPagingStatus
import com.gartevik.ecomic.model.entities.ComicEntity

@Composable
fun LoadingViewContent(status: LazyPagingStatus<ComicEntity>, isError: Boolean, isLoading: Boolean) {
    LoadingView(status, isError, isLoading)
}
