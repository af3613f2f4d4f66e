/*
 * Reader error state: none, an error with a message, or no data found.
 */
package com.gartevik.ecomic.ui.feature.reader

import androidx.compose.runtime.Immutable

@Immutable
sealed interface ErrorUiState {
    data object Nothing : ErrorUiState
    data class ErrorWithMessage(val message: String) : ErrorUiState
    data object NoDataFound : ErrorUiState
}
