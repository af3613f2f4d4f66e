/*
 * Pairs a guideline visibility flag, hidden by default, with a reader type defaulting to WEBTOON.
 */
package com.gartevik.ecomic.ui.feature.readersettings

import androidx.compose.runtime.Immutable
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageReaderType

@Immutable
data class ShowGuidelineUiState (
    val isShow : Boolean = false,
    val imageReaderType: ImageReaderType = ImageReaderType.WEBTOON,
)
