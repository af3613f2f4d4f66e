/*
 * Closed set of reader-settings events: show a guideline overlay for a given reader type, hide it,
 * go to the premium purchase, or go back.
 */
package com.gartevik.ecomic.ui.feature.readersettings

import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageReaderType

sealed interface ReaderSettingsEvents {

    data class ShowGuidelineOverlay(
        val imageReaderType: ImageReaderType,
    ) : ReaderSettingsEvents

    data object HideGuidelineOverlay : ReaderSettingsEvents

    data object NavigateToPremiumPurchase : ReaderSettingsEvents

    data object NavigateBack : ReaderSettingsEvents
}
