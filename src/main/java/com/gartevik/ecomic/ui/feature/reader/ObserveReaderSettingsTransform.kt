package com.gartevik.ecomic.ui.feature.reader

import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageReaderType
import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsUiState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Array indexes must match the flow order built in observeReaderSettings; reordering either side
 * breaks these casts with a ClassCastException.
 */
internal suspend fun FlowCollector<ReaderSettingsUiState>.emitReaderSettings(values: Array<Any?>) {
    val type = values[0] as ImageReaderType
    val fontSize = values[1] as Int

    // Nullable Boolean settings fall back to false when the value is null or not a Boolean.
    val isAutoScroll =
        (values[2] as? Boolean) == true
    val scrollSpeed = values[3] as Float

    // Null color means no custom color is set.
    val customBg = values[4] as? Int
    val customText = values[5] as? Int
    val gestureEnable =
        (values[6] as? Boolean) == true

    val imageZoomEnable =
        (values[7] as? Boolean) == true

    emit(
        ReaderSettingsUiState(
            type = type,
            readerBackgroundColor = customBg,
            readerTextColor = customText,
            fontSize = fontSize,
            scrollSpeedMultiplier = scrollSpeed,
            isAutoScroll = isAutoScroll,
            gestureEnable = gestureEnable,
            imageZoomEnable = imageZoomEnable
        )
    )
}
