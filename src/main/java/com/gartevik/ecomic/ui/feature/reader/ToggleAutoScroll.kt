package com.gartevik.ecomic.ui.feature.reader

/**
 * The flip is written to the data store; the new value reaches the UI through
 * observeReaderSettings.
 */
internal suspend inline fun toggleAutoScroll(model: BaseReaderScreenViewModel) {
    model.readerSettingsDataStore
        .toggleAutoScroll()
}
