/*
 * Picks an intent callback by index: 0 navigates back, 1 requests premium and 2 shows the
 * guideline overlay.
 */
package com.gartevik.ecomic.ui.feature.readersettings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

// @formatter:off
@Composable
private fun ReaderSettingsScreenInsertCallback(model: ReaderSettingsViewModel, index: Int) : () -> Unit {
    // remember has no keys, so the list and the model it captures stay those of the first
    // composition.
    val callbacks = remember { listOf(
        { model.processIntent(ReaderSettingsIntents.NavigateBack) },
        { model.processIntent(ReaderSettingsIntents.RequestPremiumSubscription) },
        { model.processIntent(ReaderSettingsIntents.ShowGuidelineOverlay) }
    )}
    // Any other index falls back to the last callback
    return callbacks.getOrElse(index) { callbacks.last() }
}
// @formatter:on
