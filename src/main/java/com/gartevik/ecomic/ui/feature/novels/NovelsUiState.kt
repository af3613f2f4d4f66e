/*
 * States of one novel list section, where Error carries a message and optionally the throwable
 * behind it.
 */
package com.gartevik.ecomic.ui.feature.novels

import com.gartevik.ecomic.model.entities.ComicEntity

sealed interface NovelsUiState {
    data object Loading : NovelsUiState
    data class Error(val msg: String, val throwable: Throwable? = null) : NovelsUiState
    data class Success(val novels: List<ComicEntity>) : NovelsUiState
    data object NoData : NovelsUiState
}
