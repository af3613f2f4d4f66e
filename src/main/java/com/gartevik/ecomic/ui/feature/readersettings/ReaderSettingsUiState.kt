/*
 * Bundles the reader settings screen's state into one immutable value, with defaults of webtoon
 * layout, font size 14, scroll speed 1.0, gestures and zoom on, non-premium, and connected.
 */
package com.gartevik.ecomic.ui.feature.readersettings

import androidx.compose.runtime.Immutable
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageReaderType

/**
 * Colors default to null, while several other nullable fields start non-null.
 */
@Immutable
data class ReaderSettingsUiState(
    val imageReaderType: ImageReaderType = ImageReaderType.WEBTOON,
    val backgroundArgbColor : Int? = null,
    val textArgbColor : Int? = null,
    val readerFontSize : Int? = 14,
    val scrollSpeeds : Float? = 1.0f,
    val isAutoScrollEnable : Boolean? = false,
    val isGestureEnable : Boolean = true, //Navigation Gesture 제스처!
    val isImageZoomEnable : Boolean = true, // Image Zoom;
    val isPremium : Boolean = false,
    val isConnected : Boolean = true,
)
