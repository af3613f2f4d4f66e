/*
 * Shows the error view for the given paging status and passes the error flag and retry callback
 * through unchanged.
 */
package com.gartevik.ecomic.ui.feature.comics

import androidx.compose.runtime.Composable
import com.gartevik.ecomic.data.pagingsource.LazyPagingStatus
import com.gartevik.ecomic.model.entities.ComicEntity

@Composable
fun ComicsScreenSlot(status: LazyPagingStatus<ComicEntity>, isError: Boolean, onRetry: () -> Unit) {
    ErrorView(status, isError, onRetry)
}
