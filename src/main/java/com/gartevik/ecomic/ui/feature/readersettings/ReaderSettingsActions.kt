/*
 * Closed set of reader-settings actions: value-carrying ones hold the new setting, while
 * ShowGuidelineOverlay, NavigateBack and RequestPremiumSubscription carry no data.
 */
package com.gartevik.ecomic.ui.feature.readersettings

import com.gartevik.ecomic.ui.feature.comicreader.ReaderType

sealed interface ReaderSettingsActions {
    data class UpdateFontSize(val fontSize: Int): ReaderSettingsActions
    data class ChangeReaderType(val type: ReaderType): ReaderSettingsActions
    data object ShowGuidelineOverlay: ReaderSettingsActions
    /**
     * Carries the desired state explicitly rather than asking the receiver to flip the current
     * one.
     */
    data class ToggleGestureNavigation(val enable: Boolean): ReaderSettingsActions
    data class SelectTextColor(val color: Int): ReaderSettingsActions
    data class SelectBackgroundColor(val color: Int): ReaderSettingsActions
    data class AdjustScrollSpeed(val scrollSpeed: Float): ReaderSettingsActions
    data object NavigateBack: ReaderSettingsActions
    data object RequestPremiumSubscription: ReaderSettingsActions
}
