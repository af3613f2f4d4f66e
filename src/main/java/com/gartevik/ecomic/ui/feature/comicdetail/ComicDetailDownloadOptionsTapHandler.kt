package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler

/**
 * Internal pointer input handler for download options menu interaction.
 * Consumes tap events to prevent them from propagating to underlying composables.
 */
internal val comicDetailDownloadOptionsTapHandler: PointerInputEventHandler = PointerInputEventHandler {
    // The empty onTap consumes taps so they do not reach composables behind the download options
    // menu.
    detectTapGestures(onTap = {})
}
