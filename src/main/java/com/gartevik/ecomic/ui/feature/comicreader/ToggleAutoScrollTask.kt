/*
 * Flips the stored auto-scroll setting through the reader settings data store.
 */
package com.gartevik.ecomic.ui.feature.comicreader

private class ToggleAutoScrollTask(private val model: ComicReaderScreenViewModel) {
    suspend fun run() {
        model.readerSettingsDataStore.toggleAutoScroll()
    }
}
