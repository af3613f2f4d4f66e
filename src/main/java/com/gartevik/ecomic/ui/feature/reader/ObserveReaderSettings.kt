package com.gartevik.ecomic.ui.feature.reader

import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun observeReaderSettings(model: BaseReaderScreenViewModel) {
    val readerSettingsDataStore = model.readerSettingsDataStore
    // This order is the index contract read by emitReaderSettings; add new settings at the end and
    // read them at the matching index.
    val flows: Array<Flow<*>> =
        listOf<Flow<*>>(
            readerSettingsDataStore.observerComicReaderType(),
            readerSettingsDataStore.observerFontSize(),
            readerSettingsDataStore.observerAutoScroll(),
            readerSettingsDataStore.observerScrollSpeed(),
            readerSettingsDataStore.observerBackgroundArgbColor(),
            readerSettingsDataStore.observerTextArgbColor(),
            readerSettingsDataStore.observerGestureEnable(),
            readerSettingsDataStore.observerImageZoomEnable()
        ).toTypedArray()
    // distinctUntilChanged drops repeats, so an update that leaves the resulting state equal
    // reaches the collector only once.
    val flow: Flow<ReaderSettingsUiState> =
        ObserveReaderSettingsCombine(flows)
            .distinctUntilChanged()
    // Suspends for as long as the settings flows stay active.
    flow.collect(ReaderSettingsCollector(model = model))
}
