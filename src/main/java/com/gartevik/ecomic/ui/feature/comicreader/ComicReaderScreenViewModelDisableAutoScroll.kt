/*
 * Turns off auto-scroll by writing false to the reader settings store.
 */
package com.gartevik.ecomic.ui.feature.comicreader

internal suspend fun ComicReaderScreenViewModel.disableAutoScroll() {
    readerSettingsDataStore.setAutoScrollEnable(false)
}
