package com.gartevik.ecomic.ui.feature.reader

import kotlinx.coroutines.delay

/**
 * Marks the guideline as shown and hides it after a delay.
 */
suspend fun isShowGuidelineBlock(model: BaseReaderScreenViewModel) {
	// Saved before the delay, so the guideline is recorded as shown even if this coroutine is
	// cancelled before hiding it.
	model.readerSettingsDataStore.saveGuidelineShown()
	// Keep the guideline visible for a while
	delay(3500L)
	model.updateState { copy(showGuideline = false) }
}
