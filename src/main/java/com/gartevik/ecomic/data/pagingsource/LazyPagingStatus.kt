package com.gartevik.ecomic.data.pagingsource

import androidx.paging.compose.LazyPagingItems

/** Where a paged list stands: first load, shown, failed, or loaded with nothing in it. */
enum class LazyPagingState { LOADING, SUCCESS, FAILURE, NO_DATA }

/**
 * A paged list's state with its items; loadMore is true while a further page loads, and message
 * carries the error of a failure.
 */
data class LazyPagingStatus<T : Any>(
    val state: LazyPagingState,
    val items: LazyPagingItems<T>? = null,
    val loadMore: Boolean = false,
    val message: String? = null,
)
