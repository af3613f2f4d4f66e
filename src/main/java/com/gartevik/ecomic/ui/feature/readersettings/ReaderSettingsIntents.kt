/*
 * Closed set of reader settings actions: objects are plain commands and each data class carries
 * one setting's new value, so a when over the sealed cases can be exhaustive.
 */
package com.gartevik.ecomic.ui.feature.readersettings

import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageReaderType

sealed interface ReaderSettingsIntents{

    data object NavigateBack: ReaderSettingsIntents

    /**
     * Holds the wanted on/off state rather than asking for a flip.
     */
    data class ToggleImageZoom(val enable: Boolean): ReaderSettingsIntents

    data class ChangeReaderType(val type: ImageReaderType): ReaderSettingsIntents

    data class ToggleGestureNavigation(val enable: Boolean): ReaderSettingsIntents

    data class AdjustScrollSpeed(val scrollSpeed: Float): ReaderSettingsIntents

    data class SelectTextColor(val color: Int): ReaderSettingsIntents

    data class SelectBackgroundColor(val color: Int): ReaderSettingsIntents

    data class UpdateFontSize(val fontSize: Int): ReaderSettingsIntents

    data object RequestPremiumSubscription: ReaderSettingsIntents

    data object ShowGuidelineOverlay: ReaderSettingsIntents

}
